/*
 * Shows and edits one day's record: menses start/end flags, temperature, intercourse with
 * contraception method, mood and a remark. onCreate reads the date from the launching intent and
 * loads that day's DayDetail, or builds a new one when none is stored. It then binds the views and
 * fills them from the record. Temperature, copulation and mood are edited in child screens whose
 * results are copied into the same record. Leaving the screen, or stepping to the previous or next
 * day, calls saveList first, which writes the record and then adjusts neighbouring automatic
 * menses dates through DayDetailHandler.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.DayCell;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.DateTool;
import com.ws.mobile.otcmami.tools.DayCellHandler;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ActionListActivity extends BaseActivity {
	private TextView listDate;
	private TextView listTemp;
	private ImageView listMood;
	private EditText remarkContent;
	private Date date;
	private DayDetail dayDetail;
	/**
	 * True when the current record already exists in storage, so updateData updates it instead of
	 * inserting it.
	 */
	private boolean isInDetails;
	/**
	 * Menses state the record had when the views were last filled; saveList compares against it to
	 * detect a change.
	 */
	private int originalMensesDateState;
	/**
	 * Live copy of the remark text, kept in step with remarkContent by the text watcher.
	 */
	private String emailEditText;
	/**
	 * Set to -1 to force saveList to write even if the menses state is unchanged; reset to 0 when
	 * moving to another day.
	 */
	private int original = 0;

	private CheckBox isStart;
	private CheckBox isEnd;

	private View mensesIsStart;
	private View mensesIsEnd;
	private View temperature;
	private View copulation;
	private View mood;
	private View remark;

	private ImageButton listBack;
	private ImageButton preDay;
	private ImageButton nextDay;
	/**
	 * Read from the intent or the day's DayCell; 1 forces the end box off and 2 forces the start
	 * box off in checkChange.
	 */
	private int isEndable = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_list);
		// Order matters: initViews reads dayDetail's remark, and initInfoForViews needs both the
		// record and the views.
		initDayDetails();// 加载详细信息
		initViews();// 加载界面用户处理
		initInfoForViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned result forces the next save to write, even one that changed nothing.
		original = -1;
		// Dispatches on the result code, not the request code, so each child screen must answer 1
		// (temperature), 2 (copulation) or 3 (mood).
		switch (resultCode) {
		case 1:// 设置体温
			updateTemp(data);
			break;
		case 2:
			updateCopulate(data);
			break;
		case 3:
			updateMood(data);
			break;
		default:
			break;
		}
		// The refresh shows the stored menses state; the boxes keep the ticks not saved yet.
		boolean start = isStart.isChecked();
		boolean end = isEnd.isChecked();
		initInfoForViews();
		isStart.setChecked(start);
		isEnd.setChecked(end);
	}

	private void updateTemp(Intent data) {
		String tempStr = data.getStringExtra("temp");
		Log.d("TAG", "设置温度为" + tempStr);
		// Float.parseFloat throws NumberFormatException on a missing or non-numeric extra.
		dayDetail.setCentigrade(Float.parseFloat(tempStr));
		isInDetails = true;
	}

	private void updateMood(Intent data) {
		String moodStr = data.getStringExtra("mood");
		dayDetail.setMoodImageUrl(moodStr);
	}

	private void updateCopulate(Intent data) {
		dayDetail.setCopulation(data.getBooleanExtra("isCopulate", false));
		dayDetail.setContraceptionMethod(data.getIntExtra("method", 0));
		Log.d("TAG", "getIntExtra = "
				+ data.getBooleanExtra("isCopulate", false));
		Log.d("TAG", "getIntExtra = " + data.getIntExtra("method", 0));
	}

	@Override
	public void onBackPressed() {
		saveList();
		finish();
		super.onBackPressed();
	}

	/**
	 * The isInDetails extra is overwritten by the lookup below: true if a stored record was found,
	 * false if a fresh DayDetail was made.
	 */
	private void initDayDetails() {
		String dateStr = getIntent().getStringExtra("date");
		date = DateTool.string2Date(dateStr);
		isInDetails = getIntent().getBooleanExtra("isInDetails", false);
		isEndable = getIntent().getIntExtra("isEndable", 0);
		Log.d("TAG", "isEndable isEndable = " + isEndable);
		try {
			dayDetail = DayDetailHandler.getInstance(this).ReturnSingle(date);
			isInDetails = true;
			if (dayDetail == null) {
				dayDetail = new DayDetail(date);
				isInDetails = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by both menses check boxes; it is attached only when initInfoForViews finds the date
	 * before today.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.d("TAG", "onCheckedChanged isEndable = " + isEndable);
			checkChange(buttonView.getId());
		}

	};

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		listBack = (ImageButton) findViewById(R.id.list_back);
		preDay = (ImageButton) findViewById(R.id.pre_day);
		nextDay = (ImageButton) findViewById(R.id.next_day);
		isStart = (CheckBox) findViewById(R.id.is_start);
		isEnd = (CheckBox) findViewById(R.id.is_end);
		temperature = findViewById(R.id.goto_temperature);
		copulation = findViewById(R.id.goto_copulation);
		mood = findViewById(R.id.goto_mood);
		remark = findViewById(R.id.goto_remark);
		listBack.setOnClickListener(clickListener);
		preDay.setOnClickListener(clickListener);
		nextDay.setOnClickListener(clickListener);
		temperature.setOnClickListener(clickListener);
		copulation.setOnClickListener(clickListener);
		mood.setOnClickListener(clickListener);
		remark.setOnClickListener(clickListener);
		listDate = (TextView) findViewById(R.id.list_date);
		listTemp = (TextView) findViewById(R.id.list_temp);
		listMood = (ImageView) findViewById(R.id.list_mood);
		remarkContent = (EditText) findViewById(R.id.remark_content);
		mensesIsStart = findViewById(R.id.menses_is_start);
		mensesIsEnd = findViewById(R.id.menses_is_end);
		mensesIsStart.setOnClickListener(clickListener);
		mensesIsEnd.setOnClickListener(clickListener);
		remarkContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Keeps the remark copy current; initInfoForViews later writes it back into the
				// field.
				emailEditText = editable.toString();
			}
		});
		// Seeds the remark copy so the first initInfoForViews shows the stored remark.
		emailEditText = dayDetail.getRemarks();
	}

	/**
	 * 根据日期加载表格内容
	 */
	private void initInfoForViews() {
		listDate.setText(DateTool.date2Str(date));
		// 未来时间，不可做记录
		if (DateTool.isBeforeToday(date)) {
			mensesIsStart.setClickable(true);
			mensesIsEnd.setClickable(true);
			isStart.setEnabled(true);
			isEnd.setEnabled(true);
			isStart.setOnCheckedChangeListener(checkedChangeListener);
			isEnd.setOnCheckedChangeListener(checkedChangeListener);
		} else {
			mensesIsStart.setClickable(false);
			mensesIsEnd.setClickable(false);
			isStart.setEnabled(false);
			isEnd.setEnabled(false);
		}
		// Stored state 0 means no flag, 1 a start day and 2 an end day; any other value leaves
		// both boxes as they were.
		originalMensesDateState = dayDetail.getMensesDateState();
		if (originalMensesDateState == 0) {
			isStart.setChecked(false);
			isEnd.setChecked(false);
		} else if (originalMensesDateState == 1) {
			isStart.setChecked(true);
			isEnd.setChecked(false);
		} else if (originalMensesDateState == 2) {
			isStart.setChecked(false);
			isEnd.setChecked(true);
		}
		// mood
		listMood.setVisibility(View.VISIBLE);
		String moodStr = dayDetail.getMoodImageUrl();
		Log.d("TAG", "现在的情绪是" + moodStr);
		// Mood is stored as a numeric string: 0 hides the image, 1 to 6 pick a drawable, and other
		// numbers keep the image visible with its previous background. A non-numeric string throws
		// NumberFormatException.
		switch (Integer.parseInt(moodStr)) {
		case 0:// 无心情
			listMood.setVisibility(View.GONE);
			break;
		case 1:
			listMood.setBackgroundResource(R.drawable.mood001);
			break;
		case 2:
			listMood.setBackgroundResource(R.drawable.mood002);
			break;
		case 3:
			listMood.setBackgroundResource(R.drawable.mood003);
			break;
		case 4:
			listMood.setBackgroundResource(R.drawable.mood004);
			break;
		case 5:
			listMood.setBackgroundResource(R.drawable.mood005);
			break;
		case 6:
			listMood.setBackgroundResource(R.drawable.mood006);
			break;
		default:
			break;
		}
		// temperature
		float temp = dayDetail.getCentigrade();
		// Only values from 35.0 to 42.99 are shown; for example 36.5 becomes "36.5°C", while an
		// unset 0 gives an empty label.
		if (temp <= 42.99F && temp >= 35.0F) {
			String tempStr = temp + "°C";
			listTemp.setText(tempStr);
		} else {
			listTemp.setText("");
		}
		// remark
		remarkContent.setText(emailEditText);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.list_back:
				saveList();
				finish();
				break;
			case R.id.pre_day:
				initPreDay();
				break;
			case R.id.next_day:
				initNextDay();
				break;
			case R.id.menses_is_start:
				// Tapping the row flips its box and runs the same exclusivity rules as ticking the
				// box itself.
				isStart.setChecked(!isStart.isChecked());

				checkChange(R.id.is_start);
				break;
			case R.id.menses_is_end:
				isEnd.setChecked(!isEnd.isChecked());

				checkChange(R.id.is_end);
				break;
			case R.id.goto_temperature:
				gotoTemp();
				break;
			case R.id.goto_copulation:
				gotoCopulation();
				break;
			case R.id.goto_mood:
				gotoMood();
				break;
			default:
				break;
			}
		}
	};

	protected void saveList() {
		// Start alone gives 1, end alone gives 2, and both or neither give 0.
		if (isStart.isChecked() && !isEnd.isChecked()) {
			dayDetail.setMensesDateState(1);
		} else if (!isStart.isChecked() && isEnd.isChecked()) {
			dayDetail.setMensesDateState(2);
		} else {
			dayDetail.setMensesDateState(0);
		}
		Log.d("TAG", "dayDetail.getMensesDateState() ="
				+ dayDetail.getMensesDateState());
		// A changed remark is copied into the record and also forces a write.
		if (!dayDetail.getRemarks()
				.equals(remarkContent.getText().toString())) {
			original = -1;
			dayDetail.setRemarks(remarkContent.getText().toString());
		}
		// 如果两次值不同，需要保存对象
		Log.d("TAG", "今天是：" + DateTool.date2String(date));
		Log.d("TAG", "原来的经期状态 = " + originalMensesDateState);
		Log.d("TAG", "现在的经期状态 = " + dayDetail.getMensesDateState());
		Log.d("TAG", "是否在数据中 = " + isInDetails);
		if (original == -1
				|| originalMensesDateState != dayDetail.getMensesDateState()) {
			updateData();
		}
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		try {
			if (isInDetails) {
				Log.d("TAG", "############## 修改");
				DayDetailHandler.getInstance(this).UpdateSingle(dayDetail);
			} else {
				DayDetailHandler.getInstance(this).InsertSingle(dayDetail);
				isInDetails = true;
				Log.d("TAG", "############## 插入");
			}
			Log.d("TAG", "############## 无为");
			int mensesLength = UserConfigHandler.getInstance(this)
					.getMyUserConfig().getMensesLength();
			int periodLength = UserConfigHandler.getInstance(this)
					.getMyUserConfig().getPeriodLength();
			// New start day: if an end day lies within the window after it the two are merged;
			// otherwise an automatic end is added using the menses length.
			if (dayDetail.getMensesDateState() == 1) {
				Date endDate = DayDetailHandler
						.getInstance(this)
						.getEndDateAfterStartWithinDays(date,
								periodLength - 14);
				if (endDate == null) {
					DayDetailHandler
							.getInstance(this)
							.addAutoMensesEndDate(date, mensesLength, 0);
				} else {
					DayDetailHandler
							.getInstance(this)
							.mergeTwoMenses(endDate, date, periodLength
									- 14);
				}
			} else if (dayDetail.getMensesDateState() == 2) {
				Date startDate = DayDetailHandler.getInstance(this)
						.getPreMensesStartDate(date);
				if (startDate == null) {
					DayDetailHandler.getInstance(this).addAutoMensesStartDate(
							date, mensesLength);
				} else {
					Log.d("TAG",
							"startDate------>"
									+ DateTool.date2String(startDate));
					Date endDate = DateTool.getDateByGap(startDate,
							periodLength - 14, 1);
					Log.d("TAG",
							"endDate------>" + DateTool.date2String(endDate));
					DayDetailHandler.getInstance(this).updateByMenses2End(
							startDate, endDate, date);
				}

			} else if (dayDetail.getMensesDateState() == 0
					&& originalMensesDateState == 2) {
				DayDetailHandler.getInstance(this).delAutoMensesStartDate(date,
						periodLength - 14);
			} else if (dayDetail.getMensesDateState() == 0
					&& originalMensesDateState == 1) {
				DayDetailHandler.getInstance(this).delAutoMensesEndDate(date,
						periodLength - 14);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the day mensesLength - 1 days after the current date as an end day, counting the
	 * current date as day one. For example, a length of 5 marks the fifth day. Any exception is
	 * discarded.
	 */
	public void addEndMenses(int mensesLength) {
		try {
			Date changeDate = DateTool.getDateByGap(date, mensesLength - 1,
					1);
			DayDetail changeDayDetail = DayDetailHandler.getInstance(this)
					.ReturnSingle(changeDate);
			if (changeDayDetail == null) {
				DayDetail changeDayDetail1 = new DayDetail(changeDate);
				changeDayDetail1.setMensesDateState(2);
				DayDetailHandler.getInstance(this)
						.InsertSingle(changeDayDetail1);
			} else {
				changeDayDetail.setMensesDateState(2);
				DayDetailHandler.getInstance(this).UpdateSingle(changeDayDetail);
			}

		} catch (Exception e) {
		}
	}

	protected void initPreDay() {
		// Saving first stores the current day before date and dayDetail are replaced.
		saveList();
		original = 0;
		Date preDate = DateTool.getDateByGap(date, 1, -1);
		try {
			// When the current date is the first cell of DayCellHandler's list, the handler moves
			// to the previous month so that getCurrentDayCell can find the new date.
			if (DayCellHandler.getInstance(this).getDayCells().get(0).getDate()
					.compareTo(date) == 0) {
				DayCellHandler.getInstance(this).preMonth();
			}
			DayDetail preDetail = null;
			isInDetails = true;
			preDetail = DayDetailHandler.getInstance(this).ReturnSingle(preDate);
			if (preDetail == null) {
				preDetail = new DayDetail(preDate);
				isInDetails = false;
			}
			dayDetail = preDetail;
			date = preDate;
			DayCell dayCell = DayCellHandler.getInstance(this)
					.getCurrentDayCell(preDate);
			isEndable = dayCell.getIsEndable();
			emailEditText = dayDetail.getRemarks();
			initInfoForViews();
		} catch (Exception e) {
		}
	}

	protected void initNextDay() {
		saveList();
		original = 0;
		Date nextDate = DateTool.getDateByGap(date, 1, 1);
		try {
			List<DayCell> dayCells = DayCellHandler.getInstance(this)
					.getDayCells();
			// Mirror of initPreDay: reaching the last cell moves DayCellHandler to the next month.
			if (dayCells.get(dayCells.size() - 1).getDate().compareTo(date) == 0) {
				DayCellHandler.getInstance(this).nextMonth();
			}
			DayDetail nextDetail = DayDetailHandler.getInstance(this)
					.ReturnSingle(nextDate);
			isInDetails = true;
			if (nextDetail == null) {
				nextDetail = new DayDetail(nextDate);
				isInDetails = false;
			}
			dayDetail = nextDetail;
			date = nextDate;
			DayCell dayCell = DayCellHandler.getInstance(this)
					.getCurrentDayCell(nextDate);
			isEndable = dayCell.getIsEndable();
			emailEditText = dayDetail.getRemarks();
			initInfoForViews();
		} catch (Exception e) {
		}
	}

	/**
	 * 温度
	 */
	protected void gotoTemp() {
		Intent intent = new Intent(this, TemperatureActivity.class);
		intent.putExtra("date", DateTool.date2String(dayDetail.getDate()));
		intent.putExtra("temp", dayDetail.getCentigrade());
		// Request codes 1 to 4 match the result codes that onActivityResult expects back from
		// these screens.
		startActivityForResult(intent, 1);
	}

	/**
	 * 房事
	 */
	protected void gotoCopulation() {
		Intent intent = new Intent(this, CopulationActivity.class);
		intent.putExtra("isCopulate", dayDetail.getCopulation());
		intent.putExtra("method", dayDetail.getContraceptionMethod());

		startActivityForResult(intent, 2);
	}

	/**
	 * 心情
	 */
	protected void gotoMood() {
		Intent intent = new Intent(this, MoodActivity.class);
		intent.putExtra("mood", dayDetail.getMoodImageUrl());
		startActivityForResult(intent, 3);
	}

	/**
	 * 备注
	 */
	protected void gotoRemark() {
		Intent intent = new Intent(this, RemarkActivity.class);
		intent.putExtra("remark", dayDetail.getRemarks());
		startActivityForResult(intent, 4);
	}

	/**
	 * Rules depend on the stored state, not on the boxes. With state 0 the two boxes exclude each
	 * other. With state 1 the end box cannot be ticked, and with state 2 the start box cannot.
	 */
	protected void checkChange(int viewId) {
		if (dayDetail.getMensesDateState() == 0) {
			if (viewId == R.id.is_start) {
				if (isStart.isChecked()) {
					// A changing setChecked fires the checked listener, which re-enters
					// checkChange. Each pass only unchecks a box, so the recursion ends.
					isEnd.setChecked(!isStart.isChecked());
				}
			} else if (viewId == R.id.is_end) {
				if (isEnd.isChecked()) {
					isStart.setChecked(!isEnd.isChecked());
				}
			}
		} else if (dayDetail.getMensesDateState() == 1) {
			if (viewId == R.id.is_end) {
				if (isEnd.isChecked()) {
					isEnd.setChecked(false);
				}
			}
		} else if (dayDetail.getMensesDateState() == 2) {
			if (viewId == R.id.is_start) {
				if (isStart.isChecked()) {
					isStart.setChecked(false);
				}
			}
		}
		// Applied last, so the day-cell limit overrides the rules above.
		if (isEndable == 1) {
			isEnd.setChecked(false);
		} else if (isEndable == 2) {
			isStart.setChecked(false);
		}
	}
}
