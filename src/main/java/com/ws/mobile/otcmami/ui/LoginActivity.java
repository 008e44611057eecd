/*
 * Password gate: compares the typed text with the password in the user config and opens
 * HomeActivity on a match. The forget option first checks the network, then reads the stored mail
 * address. A background thread reports a missing or malformed address, or mails the stored
 * password through GMailSender. The thread reports its outcome as message codes to the handler,
 * which runs on the main thread. The handler dismisses the progress dialog and shows a toast or
 * the success dialog.
 */
package com.ws.mobile.otcmami.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.mail.GMailSender;
import com.ws.mobile.otcmami.tools.NetTool;
import com.ws.mobile.otcmami.tools.StringTool;

import java.io.IOException;

public class LoginActivity extends BaseActivity {
	private EditText passwdText;
	private View logIn,logForget;
	private String mailStr;
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.log_in:
				gotoLogin();
				break;
			case R.id.log_forget:
				NetTool nettool=new NetTool(LoginActivity.this);
				if(nettool.checkNetState()){
					gotoForget();
				}else{
					Toast.makeText(LoginActivity.this, R.string.network_bad, Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
			
		}
	};
	// message codes: 0 send failed, 1 send succeeded, 2 no mail address, 3 bad mail address
	private Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            // Messages are handled on the main thread only after gotoForget returns, so
            // progressDialog has already been assigned whenever the address was non-empty. Code 2
            // dismisses nothing because no dialog is shown for an empty address.
            switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, R.string.log_forget_fail, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				progressDialog.dismiss();
				tipMailSuccess();
				break;
			case 2:
				Toast.makeText(LoginActivity.this, R.string.log_notmail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				progressDialog.dismiss();
				Toast.makeText(LoginActivity.this, R.string.tip_password5, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
            }
            super.handleMessage(msg);  
        }  
    };  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwdlog_layout);
		initViews();
	}
	private void initViews() {
		passwdText=(EditText)findViewById(R.id.pwd_input);
		logIn=findViewById(R.id.log_in);
		logForget=findViewById(R.id.log_forget);
		logIn.setOnClickListener(clickListener);
		logForget.setOnClickListener(clickListener);
	}
	protected void gotoLogin() {
		try {
			String inputPwd=passwdText.getText().toString();
			String realPwd=UserConfigHandler.getInstance(this).getMyUserConfig().getPassword();
			// The comparison is exact and case-sensitive. A null stored password never matches,
			// because equals(null) returns false.
			if (inputPwd.equals(realPwd)) {
				Intent intent=new Intent(this,HomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, R.string.passwd_prompt, 1000).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	ProgressDialog progressDialog; 
	protected void gotoForget() {
		
		
		try {
			// If this throws, mailStr keeps its previous value (null at first), which the thread
			// reports as code 2.
			mailStr=UserConfigHandler.getInstance(this).getMyUserConfig().getMailUrl();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The mail is sent on a separate thread because Android forbids network access on the main
		// thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Any exception from reading the config or sending the mail lands in the catch and
				// posts code 0.
				try {
					if (mailStr == null || mailStr.equals("")) {
						Log.d("TAG", "mailStr is 空"+mailStr);
						Message message = new Message();      
						message.what = 2;      
						handler.sendMessage(message);
					} else if(!StringTool.isEmail(mailStr)){
						Message message = new Message();      
						message.what = 3;      
						handler.sendMessage(message); 
					}else{
						Log.d("TAG", "mailStr is "+mailStr);
						String passwdStr=UserConfigHandler.getInstance(LoginActivity.this).getMyUserConfig().getPassword();
						GMailSender sender = new GMailSender("app", "MAIL_PASSWORD_PLACEHOLDER");
				        sender.sendMail("十月妈咪备孕日志密码",   
				                "亲爱的用户：" + "\n"
										+ "   您好！您十月妈咪备孕"
										+ "日历的访问密码是" + passwdStr + "。" + "\n"
										+ "   感谢您使用十月妈咪备孕日历。"
										+ "\n" + "\n" + "祝你使用愉快。" + "\n" + "十月妈咪" + "\n"
										+ "示例企业" + "\n"
										+ "-----------------------------------------------------"
										+ "\n" + "本邮件系统自动生成，请不要回复。" + "\n",    
				                "app@mailer.example",   
				                mailStr, null, null, true);
						Message message = new Message();      
						message.what = 1;      
						handler.sendMessage(message); 
					}
				} catch (Exception e) {
					Message message = new Message();      
					message.what = 0;      
					handler.sendMessage(message); 
					e.printStackTrace();
				}
				
			}
		}).start();
		
		// The progress dialog appears only for a non-empty address, which matches codes 1 and 3
		// being the cases that dismiss it.
		if (mailStr != null && !mailStr.equals("")) {
			progressDialog = ProgressDialog.show(LoginActivity.this, "",  
	        		"正在找回密码，请稍等");
		}
		
		
		Log.d("TAG", "忘记密码结束");
	}
	protected void gotoCancel() {
		finish();
	}
	/**
	 * Shows the address the mail was sent to, in an alert whose only button closes it.
	 */
	protected void tipMailSuccess() {
		View layout = getLayoutInflater().inflate(R.layout.alertdialog01,
				null);
		TextView mailText=(TextView)layout.findViewById(R.id.yourmail);
		mailText.setText(mailStr);
		new AlertDialog.Builder(this)
				.setTitle(R.string.log_forget_title)
				.setView(layout)
				.setPositiveButton(R.string.log_forget_ok,
						null).show();
	}
}
