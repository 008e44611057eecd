/*
 * Lets the user email a backup of the app's saved data to an address typed on screen. The save
 * button checks the network and calls backupData, which validates the address, stores it in the
 * user config, writes all day details to storage and starts a worker thread that sends the mail.
 * The worker reports back through handler, which closes the progress dialog and shows the result
 * on the main thread.
 */
package com.ws.mobile.otcmami.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.mail.GMailSender;
import com.ws.mobile.otcmami.tools.Constants;
import com.ws.mobile.otcmami.tools.NetTool;
import com.ws.mobile.otcmami.tools.StringTool;

import java.io.File;
import java.io.IOException;

public class ConfigBackupActivity extends BaseActivity {

	private ImageButton backupCancel;
	private View backupSave;
	private EditText mailText;
	ProgressDialog progressDialog;

	private String receiverStr;

	// what == 0: backup failed, what == 1: backup sent
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// progressDialog is assigned at the end of backupData, which runs on this same
				// thread, so it is always set before any message from the worker can be handled
				// here.
				progressDialog.cancel();
				Toast.makeText(ConfigBackupActivity.this,
						R.string.backup_fail, 0).show();

				break;
			case 1:
				progressDialog.cancel();
				Toast.makeText(ConfigBackupActivity.this,
						R.string.backup_success, 0).show();
				finish();
				break;

			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_backup);
		initViews();

		initInfo();
	}

	private void initViews() {
		this.backupCancel = (ImageButton) findViewById(R.id.config_backup_cancel);
		this.backupSave = findViewById(R.id.config_backup_save);
		this.mailText = (EditText) findViewById(R.id.config_backup);
		this.backupCancel.setOnClickListener(clickListener);
		this.backupSave.setOnClickListener(clickListener);


	}

	@Override
	public void onBackPressed() {

		finish();
		super.onBackPressed();
	}


	/**
	 * Pre-fills the address field with the stored mail address and moves the cursor to its end. If
	 * the stored address is null, mailStr.length() throws, and the catch leaves the field as it
	 * is.
	 */
	private void initInfo() {

		try {

			String mailStr = UserConfigHandler.getInstance(this)
					.getMyUserConfig().getMailUrl();

			this.mailText.setText(mailStr);
			this.mailText.setSelection(mailStr.length());

		} catch (Exception e) {

		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only the save button triggers a backup, and only when NetTool reports a usable
			// network. Every other view with this listener (the cancel button) just closes the
			// screen.
			if (v.getId() == R.id.config_backup_save) {
				if (new NetTool(ConfigBackupActivity.this).checkNetState()) {

					backupData();

				} else {
					Toast.makeText(ConfigBackupActivity.this,
							R.string.network_bad, Toast.LENGTH_SHORT).show();
				}
			} else {

				finish();

			}
		}
	};

	protected void backupData() {
		this.receiverStr = this.mailText.getText().toString();
		Log.d("TAG", "收件收件人人：" + this.receiverStr);

		if (!(this.receiverStr.equals("") || !StringTool.isEmail(this.receiverStr
				.trim()))) {

			try {

				UserConfigHandler.getInstance(this).getMyUserConfig()
						.setMailUrl(this.receiverStr);

			} catch (Exception e) {

			}

			try {

				// All day details must be written before the mail thread starts, so that the
				// attached file holds the current data.
				DayDetailHandler.getInstance(this).saveAll();

			} catch (IOException e) {
				e.printStackTrace();
				// The mail would carry a stale or missing file.
				Toast.makeText(this, R.string.backup_fail, Toast.LENGTH_SHORT).show();
				return;
			}

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Any exception from locating the file or sending the mail ends in message 0;
					// message 1 is sent only after sendMail returns normally.
					try {
						String filePath;

						// With an SD card the attachment path comes from Constants. Without one,
						// the file is data.oct in the app's internal files directory, and the
						// activity itself is passed to sendMail with false as the last argument.
						if (FileTool.getInstance(ConfigBackupActivity.this)
								.HaveSdCard()) {
							filePath = Constants.GMAIL_ATTACHPATH_BACKUP1;

							GMailSender gen = new GMailSender("YOUR_MAIL_USER", "YOUR_MAIL_PASSWORD");

							gen.sendMail(
									"十月妈咪备孕日志备份",
									"尊敬的用户：\n  "
											+ "您好！感谢您使用“十月妈咪备孕日历”。请将本邮件的附件下载您的私人电脑，并妥善保管以便日后恢复之需。\n"
											+ "  恢复备份的方法如下：\n    "
											+ "1.\t在电脑上找到之前备份的文件（就是本邮件的附件）\n    "
											+ "2.\t在“我的电脑”中找到您的手机（如果找不到请用最新版的豌豆夹打开SD卡功能）；\n    "
											+ "3.\t双击打开您的手机目录；\n    "
											+ "4.\t在这个目录下新建一个名为“oct"
											+ "mami”的文件夹；\n    "
											+ "5.\t将备份文件放到这个文件夹下，然后断开手机与电脑的连接；\n    "
											+ "6.\t在手机上打开备孕日历程序>设置>恢复备份，点击开始恢复。\n"
											+ "\n" + "祝你使用愉快。\n" + "十月妈咪"
											+ "\n" + "示例科技有限公司"
											+ "\n-----------------------------------------------------" + "\n本邮件系统自动生成，请不要回复。",
											"noreply@mailer.example",
									ConfigBackupActivity.this.receiverStr,
									filePath, null, true);

						} else {

							File file = ConfigBackupActivity.this
									.getFilesDir();
							filePath = file + "/data.oct";
							Log.d("TAG", "没有sdcard :" + filePath);
							GMailSender gen = new GMailSender("YOUR_MAIL_USER", "YOUR_MAIL_PASSWORD");

							gen.sendMail(
									"十月妈咪备孕日志备份",
									"尊敬的用户：\n  "
							+ "您好！感谢您使用“十月妈咪备孕日历”。请将本邮件的附件下载您的私人电脑，并妥善保管以便日后恢复之需。\n"
							+ "  恢复备份的方法如下：\n    "
							+ "1.\t在电脑上找到之前备份的文件（就是本邮件的附件）\n    "
							+ "2.\t在“我的电脑”中找到您的手机（如果找不到请用最新版的豌豆夹打开SD卡功能）；\n    "
							+ "3.\t双击打开您的手机目录；\n    "
							+ "4.\t在这个目录下新建一个名为“oct"
							+ "mami”的文件夹；\n    "
							+ "5.\t将备份文件放到这个文件夹下，然后断开手机与电脑的连接；\n    "
							+ "6.\t在手机上打开备孕日历程序>设置>恢复备份，点击开始恢复。\n"
							+ "\n" + "祝你使用愉快。\n" + "十月妈咪"
							+ "\n" + "示例科技有限公司"
							+ "\n-----------------------------------------------------" + "\n本邮件系统自动生成，请不要回复。",
											"noreply@mailer.example",
									ConfigBackupActivity.this.receiverStr,
									null,
									ConfigBackupActivity.this, false);

						}

						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);

					} catch (Exception e) {

						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);

						e.printStackTrace();
					}

				}

			}).start();

			// The dialog is shown after start() but before this method returns. Messages from the
			// worker are handled only after that, so the dialog is already showing when they
			// arrive.
			this.progressDialog = ProgressDialog.show(this, "", "正在备份，请稍等");

		} else {
			Toast.makeText(this, R.string.tipfornullmail, Toast.LENGTH_SHORT).show();
		}

	}

}
