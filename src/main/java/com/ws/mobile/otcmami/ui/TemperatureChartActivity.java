/*
 * Shows the basal temperature records one group at a time as an achartengine line chart, and runs
 * a self-check that picks one of several verdict dialogs for the group on screen. onCreate loads
 * the grouped records from DayDetailHandler into arrlist. It finishes at once if there are none,
 * and otherwise calls DisplayChart for group 0. Taps in a left or right screen strip move
 * currentListIndex down or up and redraw; both the chart's touch listener and the activity's
 * onTouchEvent catch these taps. onClick handles the buttons: tab and return buttons start another
 * activity and finish this one, the four reference-line buttons pop up a picture, and the
 * detection button shows an intro dialog until the user opts out.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.chart.TemperatureChart;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.pojo.DayDetail;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.StringTool;
import com.ws.mobile.otcmami.view.FontTextView;
import com.ws.mobile.otcmami.view.ImageButtonView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;

public class TemperatureChartActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton calendarBtn;// 首页按钮
	private ImageButton tempBtn;// 温度曲线
	private ImageButton settingsBtn;// 设置按钮
	private ImageButton aboutBtn;// 关于按钮
	private ImageButton tabtipBtn;// 小贴士按钮
	private ImageButton btnreturnMain;// 返回首页
	private ImageButton btnreturnTip;// 返回小贴士
	private ImageButtonView btnnormalLine;// 正常线按钮
	private ImageButtonView btnNoOvulationLine;// 无排卵线按钮
	private ImageButtonView btnyellowLine;// 黄体功能不全线按钮
	private ImageButtonView btnpregnancyLine;// 孕早期标准线按钮
	private ImageButton btndetection;// 自我检测按钮

	/**
	 * Builds the GraphicalView for DisplayChart; the same instance is used for every group.
	 */
	private TemperatureChart mTemperatureChart = new TemperatureChart();// 往上的温度简表
	private List<DayDetail> selectDays = new ArrayList<DayDetail>();// 正常温度曲线的存放容器
	/**
	 * Series buffers handed to TemperatureChart.ReturnView; DisplayChart rebuilds them with a
	 * single entry at index 0 holding the current group's dates and temperatures, so the two stay
	 * the same length.
	 */
	private List<Date[]> dates = new ArrayList<Date[]>();
	private List<float[]> values = new ArrayList<float[]>();
	/**
	 * Record groups from ReturnSortSectionAllList; one inner list is charted at a time, chosen by
	 * currentListIndex. The self-check pairs group i with the i-th menses start in the sorted
	 * record list.
	 */
	private List<List<DayDetail>> arrlist = new ArrayList<List<DayDetail>>();
	private GraphicalView mChartView;
	/**
	 * Position of the last one-finger ACTION_DOWN, written by both touch handlers.
	 */
	private float mx, my;
	/**
	 * Index into arrlist of the group on screen; starts at 0, and the touch handlers keep it
	 * within 0..arrlist.size()-1.
	 */
	private int currentListIndex;
	private LinearLayout layout;
	private ImageView imageViewLine;// 代表线的图片
	/**
	 * Tap strips for stepping between groups. onCreate sets them to the outer tenth of the width
	 * below y=300, and onTouchEvent replaces them with the outer fifth. Both the chart listener
	 * and onTouchEvent read these shared fields.
	 */
	private RectF leftRectF;// 图片向下切换
	private RectF rightRectF;// 图片向上切换
	/**
	 * E.g. the first press makes it 1 and shows the intro; tapping the intro's image fires
	 * performClick, which makes it 2 and runs the analysis.
	 */
	private int istemp = 0; // 判断自动检测按钮是否点击过， 按一次变为1奇数，按两次变为2偶数

	// 统一处理按钮事件
	@Override
	public void onClick(View sender) {
		// tab_temp_c is given this listener but has no case, so tapping it does nothing.
		switch (sender.getId()) {
		case R.id.btn_detection:
			/*
			 * 自我检测时方法实现
			 */
			final SharedPreferences ps = getSharedPreferences("com.ws.mobile.otcmami", MODE_PRIVATE);
			istemp++; // 判断自动检测按钮是否点过
			// The intro shows only when the flag is unset and this press made istemp odd. When
			// performClick re-enters from the intro, istemp becomes even and the analysis branch
			// runs instead.
			if (!ps.getBoolean("isFirstT", false) && istemp % 2 == 1) {
				final Dialog detectionDialog = new Dialog(this, R.style.dialog);
				detectionDialog.setCanceledOnTouchOutside(true);
				detectionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Closed without the image: the parity goes back, so the next press shows
						// the intro again.
						istemp--;
					}
				});
				detectionDialog.show();
				// Content is set on the dialog's window after show(), and the views below are
				// looked up in that window.
				detectionDialog.getWindow().setContentView(R.layout.dialocat_select);
				ImageView imagebtn = (ImageView) detectionDialog.getWindow().findViewById(R.id.image_select);
				final CheckBox ck = (CheckBox) detectionDialog.getWindow().findViewById(R.id.ck_select);

				imagebtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Ticking the box stores the flag with a synchronous commit, so later
						// presses go straight to the analysis.
						if (ck.isChecked()) {
							ps.edit().putBoolean("isFirstT", true).commit();
						}
						// Re-enters onClick for btn_detection so the analysis runs, then closes
						// the intro. dismiss() does not fire the cancel listener, so istemp keeps
						// its even value.
						btndetection.performClick();
						detectionDialog.dismiss();
					}

				});
				// Leaves the switch; the analysis waits for the intro's image to be tapped.
				break;
			} else {
				int normal = 0; // 每组数据符合这个段的计数值
				float tempsum = 0;
				float tempcount = 0;
				// Averages up to the first eight temperatures of the group, because the break
				// comes after index 7 has been added. E.g. eight readings of 36.3 give an average
				// of 36.3, and tempminA1 becomes 36.7.
				for (int j = 0; j < arrlist.get(currentListIndex).size(); j++) {
					tempsum += arrlist.get(currentListIndex).get(j).getCentigrade();
					tempcount++;
					if (j == 7) {
						break;
					}
				}
				float tempminA1 = tempsum / tempcount + 0.4f;
				boolean islaststart = true;
				List<DayDetail> tempdayall = null;
				List<Date> allStart = new ArrayList<Date>();
				int sumstart = 0;
				int tempnindex_index = -1;
				// 从第9天起统计处于高温区间的天数
				for (int k = 8; k < arrlist.get(currentListIndex).size(); k++) {
					// A day counts when its temperature lies in [tempminA1, 37.5], both ends
					// included. With tempminA1 at 36.7, a reading of 36.7 counts and 37.6 does
					// not. A group of eight days or fewer leaves normal at 0.
					if (arrlist.get(currentListIndex).get(k).getCentigrade() >= tempminA1
							&& arrlist.get(currentListIndex).get(k).getCentigrade() <= 37.5) {
						normal += 1;
					}
				}
				try {
					// Full record list in sorted order, read to find the menses starts.
					tempdayall = DayDetailHandler.getInstance(this).ReturnSortAllList();
					long tempstime = arrlist.get(currentListIndex).get(arrlist.get(currentListIndex).size() - 1)
							.getDate().getTime();// 当前选择组的最后一个时间
					// Collects every menses-start date (state 1) into allStart and counts it,
					// stopping at the first start later than the group's last day. That later
					// start is also added and counted before the loop stops, and its index goes
					// into tempnindex_index. islaststart stays true when no such start exists.
					for (int i = 0; i < tempdayall.size(); i++) {
						if (tempdayall.get(i).getMensesDateState() == 1) {
							allStart.add(tempdayall.get(i).getDate());
							sumstart++;
						}
						if (tempstime < tempdayall.get(i).getDate().getTime()
								&& tempdayall.get(i).getMensesDateState() == 1) {// 如果该记录晚于所选组的最后一天且为经期开始，那么所选的组不是最后一组
							islaststart = false;
							tempnindex_index = i;
							break;
						}
					}
				} catch (IOException e) {
					// On a read failure sumstart stays 0, so the check below falls to the final
					// else.
					e.printStackTrace();
				}
				// Continues only with at least one menses start and either more than one start or
				// 17 or more high days. Otherwise the final else shows cart_d_10 with cart_d_6.
				if ((sumstart > 1 || normal >= 17) && sumstart != 0) {
					// Both strings collect out-of-range days as month and day; getMonth() is
					// zero-based, hence the +1.
					String tempHS = "高于37.5度有";
					String tempSS = "低于35.5度有";
					boolean isHS = false;
					boolean isSS = false;
					// Scans the whole group, including the first eight days left out of the
					// high-day count.
					for (DayDetail day : arrlist.get(currentListIndex)) {
						if (day.getCentigrade() > 37.5f) {
							isHS = true;
							tempHS += (" " + (day.getDate().getMonth() + 1) + "月" + day.getDate().getDate() + "日  ");
						}
						if (day.getCentigrade() < 35.5f) {
							isSS = true;
							tempSS += (" " + (day.getDate().getMonth() + 1) + "月" + day.getDate().getDate() + "日  ");
						}
					}
					// A verdict is given only when every reading lies within 35.5..37.5; otherwise
					// the else lists the offending days.
					if (!(isHS) && !(isSS)) {
						// Date of the very last record overall; stays 0 if the read fails.
						long tempTime = 0;// 所有记录中最后一个数据的date
						try {
							tempTime = DayDetailHandler.getInstance(this).ReturnSortAllList()
									.get(DayDetailHandler.getInstance(this).ReturnSortAllList().size() - 1)
									.getDate().getTime();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						// The normal verdict needs 17 or more high days, the group to be the last
						// one, and no menses start after it.
						if (normal >= 17 && currentListIndex + 1 == arrlist.size() && islaststart) {// 正常线
							/*
							 * 排卵正常曲线实现
							 */
							final Dialog dialog = new Dialog(this, R.style.dialog);
							dialog.show();
							dialog.setCanceledOnTouchOutside(true);
							dialog.getWindow().setContentView(R.layout.dialogcart);
							FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt1);
							FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt2);
							ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
							img.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
							v1.setText(getString(R.string.cart_d_4_1));
							v2.setText(getString(R.string.cart_d_4_2));
						} else if (currentListIndex + 1 == arrlist.size() && sumstart == currentListIndex + 1) {
							final Dialog dialog = new Dialog(this, R.style.dialog);
							dialog.show();
							dialog.setCanceledOnTouchOutside(true);
							dialog.getWindow().setContentView(R.layout.dialogcart);
							FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt1);
							FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt2);
							ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
							img.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
							v1.setText(getString(R.string.cart_d_10));
							v2.setText(getString(R.string.cart_d_6));
						} else {
							/*
							 * 当前组不是最后一组时，检查与下一次经期开始的间隔天数
							 */
							if (arrlist.get(currentListIndex).get(arrlist.get(currentListIndex).size() - 1)
									.getDate().getTime() < tempTime) {
								// tempday comes from StringTool.getQuot on the next later start
								// and on this group's own start, taken from allStart by group
								// index. A break in any of the three verdicts below leaves the
								// switch and skips the high-day checks; if none fires, control
								// falls through to them.
								long tempday = StringTool.getQuot(tempdayall.get(tempnindex_index).getDate(),
										allStart.get(currentListIndex));
								// E.g. tempday 35 with a 30-day group leaves 5, which is over 3,
								// so cart_d_9 shows.
								if (tempday - arrlist.get(currentListIndex).size() > 3) {
									final Dialog dialog = new Dialog(this, R.style.dialog);
									dialog.show();
									dialog.getWindow().setContentView(R.layout.dialogcart);
									dialog.setCanceledOnTouchOutside(true);
									FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
											R.id.dialog_all_txt1);
									FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(
											R.id.dialog_all_txt2);
									ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
									img.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
									v1.setText(getString(R.string.cart_d_10));
									v2.setText(getString(R.string.cart_d_9));
									break;
								} else if (tempday < 22) {
									final Dialog dialog = new Dialog(this, R.style.dialog);
									dialog.show();
									dialog.setCanceledOnTouchOutside(true);
									dialog.getWindow().setContentView(R.layout.dialogcart);
									FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
											R.id.dialog_all_txt1);
									FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(
											R.id.dialog_all_txt2);
									ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
									img.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
									v1.setText(getString(R.string.cart_d_10));
									v2.setText(getString(R.string.cart_d_7));
									break;
								} else if (tempday > 45) {
									final Dialog dialog = new Dialog(this, R.style.dialog);
									dialog.show();
									dialog.setCanceledOnTouchOutside(true);
									dialog.getWindow().setContentView(R.layout.dialogcart);
									FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
											R.id.dialog_all_txt1);
									FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(
											R.id.dialog_all_txt2);
									ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
									img.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
									v1.setText(getString(R.string.cart_d_10));
									v2.setText(getString(R.string.cart_d_8));
									break;
								}
							}
							// Verdict by the number of high days counted from index 8 on: none,
							// fewer than 12, or 12 and more.
							if (normal == 0) {
								/*
								 * 没有处于高温区间的数据
								 */
								final Dialog dialog = new Dialog(this, R.style.dialog);
								dialog.show();
								dialog.getWindow().setContentView(R.layout.dialogcart);
								dialog.setCanceledOnTouchOutside(true);
								FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt1);
								FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt2);
								ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
								img.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								v1.setText(getString(R.string.cart_d_2_1));
								v2.setText(getString(R.string.cart_d_2_2));
							} else if (normal < 12) {
								/*
								 * 高温天数不足12天
								 */
								final Dialog dialog = new Dialog(this, R.style.dialog);
								dialog.show();
								dialog.getWindow().setContentView(R.layout.dialogcart);
								dialog.setCanceledOnTouchOutside(true);
								FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt1);
								FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt2);
								ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
								img.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								v1.setText(getString(R.string.cart_d_3_1));
								v2.setText(getString(R.string.cart_d_3_2));
							} else if (normal >= 12) {
								/*
								 * 排卵异常为双相/三相/无必须曲线
								 */
								final Dialog dialog = new Dialog(this, R.style.dialog);
								dialog.show();
								dialog.getWindow().setContentView(R.layout.dialogcart);
								dialog.setCanceledOnTouchOutside(true);
								FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt1);
								FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt2);
								ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
								img.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								v1.setText(getString(R.string.cart_d_1_1));
								v2.setText(getString(R.string.cart_d_1_2));
							} else {
								final Dialog dialog = new Dialog(this, R.style.dialog);
								dialog.getWindow().setContentView(R.layout.dialogcart);
								dialog.setCanceledOnTouchOutside(true);
								FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(
										R.id.dialog_all_txt1);
								ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
								img.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								v1.setText(getString(R.string.cart_d_10));
							}

						}
					} else {
						/*
						 * 异常线
						 */
						final Dialog dialog = new Dialog(this, R.style.dialog);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.dialogcart);
						dialog.setCanceledOnTouchOutside(true);
						FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt1);
						FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt2);
						ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
						img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						// Out-of-range verdict: cart_d_5 followed by the high-day list and then
						// the low-day list, each added only if it has entries.
						v1.setText(getString(R.string.cart_d_10));
						String tempAllHS = getString(R.string.cart_d_5);
						if (isHS) {
							tempAllHS += tempHS;
						}
						if (isSS) {
							tempAllHS += tempSS;
						}
						v2.setText(tempAllHS);

					}
				} else {
					/*
					 * 排卵异常曲线，提示补充行经天数
					 */
					final Dialog dialog = new Dialog(this, R.style.dialog);
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
					dialog.getWindow().setContentView(R.layout.dialogcart);
					FontTextView v1 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt1);
					FontTextView v2 = (FontTextView) dialog.getWindow().findViewById(R.id.dialog_all_txt2);
					ImageView img = (ImageView) dialog.getWindow().findViewById(R.id.image_ok);
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					v1.setText(getString(R.string.cart_d_10));
					v2.setText(getString(R.string.cart_d_6));
				}
				break;
			}
		case R.id.btn_returnTip:
			/*
			 * 行经设置实现代码
			 */
			Intent tipIntent = new Intent(this, TipknowledageSingleActivity.class);
			// Opens the tip screen with id 6 and closes this one.
			tipIntent.putExtra("id", 6);
			startActivity(tipIntent);
			finish();
			break;
		case R.id.btn_returnMain:
			/*
			 * 返回首页实现代码
			 */
			Intent homeIntent = new Intent(this, HomeActivity.class);
			startActivity(homeIntent);
			finish();
			break;
		case R.id.btn_normalLine:
			/*
			 * 正常线按钮实现代码
			 */
			Dialog normalLineDialog = new Dialog(this, R.style.dialog);
			// Fresh LayoutParams with offset -500,-500 are set on the window before show(). This
			// case is the only one of the four that also drops the title bar.
			Window window = normalLineDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.x = -500;
			params.y = -500;
			window.setAttributes(params);
			normalLineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			normalLineDialog.setCanceledOnTouchOutside(true);
			normalLineDialog.show();
			normalLineDialog.getWindow().setContentView(R.layout.dialocartline);
			// imageViewLine is reassigned by each line dialog and used only to set that dialog's
			// picture.
			imageViewLine = (ImageView) normalLineDialog.getWindow().findViewById(R.id.imageline);
			imageViewLine.setBackgroundResource(R.drawable.normalline_line);
			break;
		case R.id.btn_noOvulationLine:
			/*
			 * 无排卵线按钮实现代码
			 */
			Dialog noOvulationLineDialog = new Dialog(this, R.style.dialog);
			// Same as the normal-line dialog but with its own picture, and without
			// FEATURE_NO_TITLE.
			window = noOvulationLineDialog.getWindow();
			params = new WindowManager.LayoutParams();
			params.x = -500;
			params.y = -500;
			window.setAttributes(params);
			noOvulationLineDialog.setCanceledOnTouchOutside(true);
			noOvulationLineDialog.show();
			noOvulationLineDialog.getWindow().setContentView(R.layout.dialocartline);
			imageViewLine = (ImageView) noOvulationLineDialog.getWindow().findViewById(R.id.imageline);
			imageViewLine.setBackgroundResource(R.drawable.noovulationline_line);
			break;
		case R.id.btn_yellowLine:
			/*
			 * 黄体功能不全线实现代码
			 */
			Dialog yellowLineDialog = new Dialog(this, R.style.dialog);
			// Same pattern with the yellow-line picture.
			window = yellowLineDialog.getWindow();
			params = new WindowManager.LayoutParams();
			params.x = -500;
			params.y = -500;
			window.setAttributes(params);
			yellowLineDialog.setCanceledOnTouchOutside(true);
			yellowLineDialog.show();
			yellowLineDialog.getWindow().setContentView(R.layout.dialocartline);
			imageViewLine = (ImageView) yellowLineDialog.getWindow().findViewById(R.id.imageline);
			imageViewLine.setBackgroundResource(R.drawable.yellowline_line);
			break;
		case R.id.btn_pregnancyLine:
			/*
			 * 孕早期标准线实现代码
			 */
			Dialog pregnancyLineDialog = new Dialog(this, R.style.dialog);
			// Same pattern with the pregnancy-line picture.
			window = pregnancyLineDialog.getWindow();
			params = new WindowManager.LayoutParams();
			params.x = -500;
			params.y = -500;
			window.setAttributes(params);
			pregnancyLineDialog.setCanceledOnTouchOutside(true);
			pregnancyLineDialog.show();
			pregnancyLineDialog.getWindow().setContentView(R.layout.dialocartline);
			imageViewLine = (ImageView) pregnancyLineDialog.getWindow().findViewById(R.id.imageline);
			imageViewLine.setBackgroundResource(R.drawable.pregnancyline_line);
			break;
		case R.id.tab_tip_c://点击小贴士跳转小贴士页
			// The tip tab goes to HomeActivity.
			Intent intent =new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tab_calendar_c://点击日历设置跳转到日历页
			// CalendarActivity starts only when no calendar exists yet; this screen finishes
			// either way.
			if ( !new AppParams(this).isExistCalendar()){//判断用户是否已经设置了末次月经
				intent = new Intent(this, CalendarActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.tab_settings_c://跳到设置页面
			// Opens settings and closes this screen.
			intent = new Intent(this, ConfigActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tab_about_c://点击 跳转到关于页面
			// Opens the about screen and closes this screen.
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Connects the tab and chart buttons to onClick, sizes the tap strips from the screen metrics,
	 * loads the groups and draws the first one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		calendarBtn = (ImageButton) this.findViewById(R.id.tab_calendar_c);// 首页按钮
		tempBtn = (ImageButton) this.findViewById(R.id.tab_temp_c);// 温度按钮
		settingsBtn = (ImageButton) this.findViewById(R.id.tab_settings_c);// 设置按钮
		aboutBtn = (ImageButton) this.findViewById(R.id.tab_about_c);// 关于按钮
		tabtipBtn = (ImageButton) this.findViewById(R.id.tab_tip_c);
		this.calendarBtn.setOnClickListener(this);
		this.tempBtn.setOnClickListener(this);
		this.settingsBtn.setOnClickListener(this);
		this.aboutBtn.setOnClickListener(this);
		this.tabtipBtn.setOnClickListener(this);
		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		// The strips are the left and right tenth of the width, from y=300 to the bottom; a
		// 480-pixel-wide screen gives x 0..48 and 432..480.
		leftRectF = new RectF(0, 300, dm2.widthPixels / 10, dm2.heightPixels);
		rightRectF = new RectF(dm2.widthPixels * 9 / 10, 300, dm2.widthPixels, dm2.heightPixels);

		// 无排卵线按钮
		this.btnNoOvulationLine = (ImageButtonView) this.findViewById(R.id.btn_noOvulationLine);
		btnNoOvulationLine.SetDw(R.drawable.noovulationline_bg1);
		this.btnNoOvulationLine.setOnClickListener(this);
		this.btnnormalLine = (ImageButtonView) this.findViewById(R.id.btn_normalLine);
		btnnormalLine.SetDw(R.drawable.normalline_bg1);
		this.btnnormalLine.setOnClickListener(this);
		// 孕早期标准线按钮
		this.btnpregnancyLine = (ImageButtonView) this.findViewById(R.id.btn_pregnancyLine);
		btnpregnancyLine.SetDw(R.drawable.pregnancyline_bg1);
		this.btnpregnancyLine.setOnClickListener(this);
		// 黄体功能不全线按钮
		this.btnyellowLine = (ImageButtonView) this.findViewById(R.id.btn_yellowLine);
		btnyellowLine.SetDw(R.drawable.yellowline_bg1);
		this.btnyellowLine.setOnClickListener(this);
		// 自我检测按钮
		this.btndetection = (ImageButton) this.findViewById(R.id.btn_detection);
		this.btndetection.setOnClickListener(this);
		// 返回首页按钮
		this.btnreturnMain = (ImageButton) this.findViewById(R.id.btn_returnMain);
		this.btnreturnMain.setOnClickListener(this);
		// 返回小贴士按钮
		this.btnreturnTip = (ImageButton) this.findViewById(R.id.btn_returnTip);
		this.btnreturnTip.setOnClickListener(this);

		// 往上温度简表的实现
		layout = (LinearLayout) this.findViewById(R.id.mychart);
		try {
			// On IOException arrlist keeps its empty initial list, and the size check below then
			// finishes the activity.
			arrlist = DayDetailHandler.getInstance(this).ReturnSortSectionAllList();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nScreenWidth = dm.widthPixels; // 屏幕宽度（像素）
		System.out.println("aaaaaaaaaaa:" + nScreenWidth);
		// isM goes to ReturnView; it becomes 0 only at exactly 320 pixels wide and otherwise stays
		// -1.
		if (nScreenWidth == 320) {
			isM = 0;
		}
		// With no recorded temperature there is no group to chart.
		if (arrlist.size() == 0) {
			// DisplayChart reads arrlist.get(currentListIndex), so it must not run on an empty
			// list.
			finish();
			return;
		}
		DisplayChart();
	}

	/**
	 * Rebuilds the chart for arrlist.get(currentListIndex), so callers must keep that index valid.
	 * The first call adds a new chart view to layout; each later call removes child 0 and adds a
	 * newly built view in its place.
	 */
	public void DisplayChart() {
		dates.clear();
		values.clear();
		System.out.println("----------" + arrlist.size() + "@@@@@@@@@@@@@@" + currentListIndex);
		// One series: the arrays are sized to the group and filled in order, so dates[i] and
		// values[i] are the same day.
		dates.add(new Date[arrlist.get(currentListIndex).size()]);
		values.add(new float[arrlist.get(currentListIndex).size()]);
		for (int ii = 0; ii < arrlist.get(currentListIndex).size(); ii++) {
			dates.get(0)[ii] = arrlist.get(currentListIndex).get(ii).getDate();
			values.get(0)[ii] = arrlist.get(currentListIndex).get(ii).getCentigrade();
		}
		System.out.println("----------" + dates.get(0).length + "@@@@@@@@@@@@@@" + values.get(0).length);
		if (mChartView == null) {
			String[] titles = new String[] { "基础温度曲线" };
			mChartView = (GraphicalView) mTemperatureChart.ReturnView(this, dates, titles, values, isM);
			// A one-finger down inside a strip steps to the neighbouring group, with a toast at
			// either end. Every event then goes on to the chart, so it can still pan and zoom.
			mChartView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					int pointCount = event.getPointerCount();
					int action = event.getAction();

					float x = event.getX();
					float y = event.getY();
					if (pointCount == 1) {
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							mx = x;
							my = y;
							// Compares with the values just stored, so this holds on every
							// ACTION_DOWN.
							if (Math.abs(mx - x) < 5 && Math.abs(my - y) < 5) {
								if (leftRectF.contains(x, y)) {// 向上滑动更改图形
									// Group 0 is the first one; stepping left there only shows the
									// cart_up toast.
									if (currentListIndex == 0) {
										Toast.makeText(TemperatureChartActivity.this,
												TemperatureChartActivity.this.getString(R.string.cart_up), Toast.LENGTH_SHORT).show();
									} else {
										currentListIndex--;
										DisplayChart();
									}
								} else if (rightRectF.contains(x, y)) {// 向下滑动更改图形
									// Steps right until the last group, after which only the
									// cart_down toast shows.
									if (currentListIndex < (arrlist.size() - 1)) {
										currentListIndex++;
										DisplayChart();
									} else {
										Toast.makeText(TemperatureChartActivity.this,
												TemperatureChartActivity.this.getString(R.string.cart_down), Toast.LENGTH_SHORT).show();
									}
								}
							}
							break;
						}
					}
					// 触屏滑动效果
					mChartView.onTouchEvent(event);
					// Returning true consumes the event. After a step, the call above reaches the
					// new view that DisplayChart just stored in mChartView.
					return true;
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// Removes the chart view added by the previous call, taken as child 0 of layout.
			layout.removeViewAt(0);
			String[] titles = new String[] { "基础温度曲线" };
			mChartView = (GraphicalView) mTemperatureChart.ReturnView(TemperatureChartActivity.this, dates, titles, values, isM);
			// Same listener as on the first build, attached to each new view.
			mChartView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					int pointCount = event.getPointerCount();
					int action = event.getAction();

					float x = event.getX();
					float y = event.getY();
					if (pointCount == 1) {
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							mx = x;
							my = y;
							if (Math.abs(mx - x) < 5 && Math.abs(my - y) < 5) {
								if (leftRectF.contains(x, y)) {// 向上滑动更改图形
									if (currentListIndex == 0) {
										Toast.makeText(TemperatureChartActivity.this,
												TemperatureChartActivity.this.getString(R.string.cart_up), Toast.LENGTH_SHORT).show();
									} else {
										currentListIndex--;
										DisplayChart();
									}
								} else if (rightRectF.contains(x, y)) {// 向下滑动更改图形
									if (currentListIndex < (arrlist.size() - 1)) {
										currentListIndex++;
										DisplayChart();
									} else {
										Toast.makeText(TemperatureChartActivity.this,
												TemperatureChartActivity.this.getString(R.string.cart_down), Toast.LENGTH_SHORT).show();
									}
								}
							}
							break;
						}
					}
					// 触屏滑动效果
					mChartView.onTouchEvent(event);
					return true;
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	// 当前界面恢复的
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Finishing in onStop means leaving this screen always closes it, so coming back needs a
		// new launch.
		selectDays.clear();// 每次回来之后释放容器
		finish();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back opens HomeActivity and closes this screen.
		Intent mainIntent = new Intent(this, HomeActivity.class);
		startActivity(mainIntent);
		finish();
		super.onBackPressed();
	}

	private int isM = -1;// 屏幕宽度为320像素时为0

	/**
	 * Handles touches that reach the activity itself. Each call rebuilds leftRectF and rightRectF
	 * as the outer fifths of the screen, which also widens the strips the chart listener uses from
	 * then on; a 480-pixel-wide screen gives 0..96 and 384..480.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int pointCount = event.getPointerCount();
		int action = event.getAction();

		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		leftRectF = new RectF(0, 300, dm2.widthPixels / 5, dm2.heightPixels);
		rightRectF = new RectF(dm2.widthPixels * 4 / 5, 300, dm2.widthPixels, dm2.heightPixels);
		float x = event.getX();
		float y = event.getY();
		if (pointCount == 1) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mx = x;
				my = y;
				// As in the chart listener, this holds on every ACTION_DOWN, so only the strip
				// checks decide.
				if (Math.abs(mx - x) < 5 && Math.abs(my - y) < 5) {
					if (leftRectF.contains(x, y)) {// 向上滑动更改图形
						if (currentListIndex == 0) {
							Toast.makeText(this, this.getString(R.string.cart_up), Toast.LENGTH_SHORT).show();
						} else {
							currentListIndex--;
							DisplayChart();
						}
					} else if (rightRectF.contains(x, y)) {// 向下滑动更改图形
						if (currentListIndex < (arrlist.size() - 1)) {
							currentListIndex++;
							DisplayChart();
						} else {
							Toast.makeText(this, this.getString(R.string.cart_down), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}

		// Always consumes the event, whatever it was.
		return true;
	}

}
