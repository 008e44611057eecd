/*
 * Lets the user turn password protection on or off and set the password together with a mail
 * address. savePasswd validates the fields and writes the user config, recording the outcome as a
 * code in flag; processFlag then turns that code into a toast and decides whether to close.
 * Leaving the screen by back or the back button only turns protection off when the box is
 * unchecked and never turns it on. Ticking the checkbox shows or hides the password details panel.
 */
package com.ws.mobile.otcmami.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.tools.StringTool;

import java.io.IOException;

public class ConfigPasswdActivity extends BaseActivity {

	private ImageButton configBack;
	private View configSave;
	private EditText mailText,word1Text,word2Text;
	private CheckBox isOpenPasswdBox;
	private View detailsView,isOpenPasswd;

	/**
	 * Result code written by savePasswd and read by processFlag, so the save click must call them
	 * in that order. It stays at -1 until the first save and keeps its last value between clicks.
	 */
	int flag=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_password);
		initViews();

		initInfo();
	}

	private void initViews() {
		this.configBack = (ImageButton) findViewById(R.id.config_password__back);
		this.configSave = findViewById(R.id.config_password_save);
		this.mailText = (EditText) findViewById(R.id.config_mail);
		this.configBack.setOnClickListener(clickListener);
		this.configSave.setOnClickListener(clickListener);

		this.word1Text=(EditText)findViewById(R.id.config_passwd1);
		this.word2Text=(EditText)findViewById(R.id.config_passwd2);

		// All callbacks of wordWatcher are empty, so typing in these fields triggers nothing until
		// save is pressed.
		this.word1Text.addTextChangedListener(wordWatcher);
		this.word2Text.addTextChangedListener(wordWatcher);
		this.mailText.addTextChangedListener(wordWatcher);

		this.isOpenPasswdBox=(CheckBox)findViewById(R.id.is_passwd);
		this.isOpenPasswdBox.setOnCheckedChangeListener(changeListener);
		this.detailsView=findViewById(R.id.passwd_details);
		this.isOpenPasswd=findViewById(R.id.isopen_passwd);
		// The whole isopen_passwd row acts as a toggle for the checkbox, so tapping the row also
		// fires changeListener.
		this.isOpenPasswd.setOnClickListener(clickListener);
	}

	@Override
	public void onBackPressed() {

		// Only clears the stored setting when the box is unchecked. A box ticked without pressing
		// save leaves the stored setting unchanged.
		saveIsOpenPasswd();

		finish();
		super.onBackPressed();
	}


	private void initInfo() {

		try {
			boolean isOpenPasswd=UserConfigHandler.getInstance(this).getMyUserConfig().isOpenPwd();
			// When the value differs from the box's current state, setChecked fires
			// changeListener, which sets the same visibility as the branch below.
			this.isOpenPasswdBox.setChecked(isOpenPasswd);

			if(isOpenPasswd){
				this.detailsView.setVisibility(View.VISIBLE);

				// The password fields are filled only while protection is enabled. Otherwise they
				// start empty.
				String password=UserConfigHandler.getInstance(this).getMyUserConfig().getPassword();

				this.word1Text.setText(password);
				this.word2Text.setText(password);

			}else {
				this.detailsView.setVisibility(View.GONE);
			}

			String mailStr = UserConfigHandler.getInstance(this).getMyUserConfig()
					.getMailUrl();

			this.mailText.setText(mailStr);

		} catch (IOException e) {

			e.printStackTrace();
		}

		//光标放置到最后
		this.mailText.setSelection(mailText.getText().toString().length());
		this.word1Text.setSelection(word1Text.getText().toString().length());
		this.word2Text.setSelection(word2Text.getText().toString().length());
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.config_password__back) {

				saveIsOpenPasswd();

				finish();
			} else if (v.getId() == R.id.config_password_save) {

				savePasswd();
				processFlag();


			} else if(v.getId() ==R.id.isopen_passwd){
				isOpenPasswdBox.setChecked(! isOpenPasswdBox.isChecked());
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Reads the box's state directly, which matches the isChecked argument passed in.
			if(isOpenPasswdBox.isChecked()){
				detailsView.setVisibility(View.VISIBLE);
			}else {
				detailsView.setVisibility(View.GONE);
			}

		}
	};

	private TextWatcher wordWatcher =new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {


		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void saveIsOpenPasswd(){

		try {
			if(!this.isOpenPasswdBox.isChecked()){
				UserConfigHandler.getInstance(this).getMyUserConfig()
				.setOpenPwd(false);
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	public void savePasswd(){

		try {

			// Example: with the box checked, passwords "123" and "123" and an empty mail field,
			// the config is saved and flag becomes 3. With passwords "123" and "124" nothing is
			// saved and flag becomes 1.
			if(isOpenPasswdBox.isChecked()){
				String mailStr = this.mailText.getText().toString();
				String word1Str=this.word1Text.getText().toString();
				String word2Str=this.word2Text.getText().toString();

				if(word1Str.equals("")||word2Str.equals("")){
					//密码1或密码2为空 flag值为0
					flag=0;

				}
				else if(!word1Str.equals(word2Str)){
					/*密码不匹配flag位1*/
					flag=1;
				}else {

					// An empty mail address is accepted, and the mail text is checked and stored
					// without trimming.
					if("".equals(mailStr)||StringTool.isEmail(mailStr)){

						UserConfigHandler.getInstance(this).getMyUserConfig().setOpenPwd(true);
						UserConfigHandler.getInstance(this).getMyUserConfig().setPassword(word1Str);
						UserConfigHandler.getInstance(this).getMyUserConfig().setMailUrl(mailStr);
						/*设置成功flag为3*/
						flag=3;

					}else{
						/*mail格式有误flag为4*/
						flag=4;
					}
				}
			}else {

				UserConfigHandler.getInstance(this).getMyUserConfig().setOpenPwd(false);

				/*flag为2：关闭密码*/
				flag=2;
			}

		} catch (IOException e) {
			// Resets any earlier code, so processFlag shows the generic failure message instead of
			// a stale result.
			flag=-1;
			e.printStackTrace();

		}
	}


	public void  processFlag(){

		// Only code 2 (protection turned off) closes the screen. After a successful save (3) the
		// user stays on this page, and any unknown code does nothing.
		switch (flag) {
			case -1:
				Toast.makeText(ConfigPasswdActivity.this,
					R.string.tip_password5, 200).show();
				break;

			case 0:
				Toast.makeText(ConfigPasswdActivity.this,
						R.string.tip_password1, 200).show();
				break;

			case 1:
				Toast.makeText(ConfigPasswdActivity.this,
					R.string.tip_password2, 200).show();
				break;

			case 2:
				Toast.makeText(ConfigPasswdActivity.this,
						R.string.tip_password3, 200).show();
				finish();
				break;

			case 3:
				Toast.makeText(ConfigPasswdActivity.this,
						R.string.tip_password4, 200).show();
				break;

			case 4:
				Toast.makeText(ConfigPasswdActivity.this,
				R.string.tipfornullmail, 200).show();
				break;

			default:
				break;
			}

	}



}
