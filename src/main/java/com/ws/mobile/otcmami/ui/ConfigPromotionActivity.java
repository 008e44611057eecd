/*
 * Recommends the app in two ways from one screen. initShare wires the Sina and mail buttons, and
 * it shows the Weibo status dialog at once when the screen was opened with resultCode fromContent
 * + 100. shareOnWeibo shows that dialog directly when an access token is stored; otherwise it
 * starts the OAuth round trip and finishes. recommendByMail checks the address and the network,
 * then sends on a background thread. Both paths report through the handler's toasts.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.mail.GMailSender;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.tools.NetTool;
import com.ws.mobile.otcmami.tools.StringTool;
import com.ws.mobile.otcmami.weibo.sina.OAuthSinaConstant;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.RequestToken;

/**
 * Recommends the app: shares it on Sina Weibo, authorising first through OAuthWebActivity, or
 * mails a recommendation. AboutActivity offers the same on its own layout.
 */
public class ConfigPromotionActivity extends BaseActivity {
	// Told to OAuthWebActivity, which comes back with resultCode fromContent + 100.
	private int fromContent;
	private EditText mailText;

	// 0 recommendation failed, 1 recommendation sent
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built with the activity on the main thread, so these toasts run there
			// even when the mail thread posts the message.
			Toast.makeText(ConfigPromotionActivity.this,
					msg.what == 1 ? R.string.recomment_success : R.string.recomment_fail,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * Subclasses override this to supply their own layout and ids; onCreate calls it after
	 * super.onCreate.
	 */
	protected void initViews() {
		setContentView(R.layout.promotion);
		findViewById(R.id.config_promotion__back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initShare(201, R.id.sina_weibo, R.id.mail, R.id.mail_img);
	}

	protected void initShare(int from, int sinaId, int mailId, int mailImgId) {
		// This must be set before the resultCode check below, which compares against it.
		fromContent = from;
		mailText = (EditText) findViewById(mailId);
		findViewById(sinaId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareOnWeibo();
			}
		});
		findViewById(mailImgId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recommendByMail();
			}
		});
		// The extra defaults to 0, so an ordinary start matches neither 301 nor 302.
		if (getIntent().getIntExtra("resultCode", 0) == fromContent + 100) {
			showShareDialog();
		}
	}

	protected void shareOnWeibo() {
		if (!"".equals(new AppParams(this).getAccessTokenOfSina())) {
			showShareDialog();
			return;
		}
		try {
			Weibo weibo = OAuthSinaConstant.getInstance().getWeibo();
			RequestToken requestToken = weibo.getOAuthRequestToken(OAuthSinaConstant.CALLBACK_URL);
			// The request token is kept in the OAuthSinaConstant singleton so it outlives this
			// screen, which finishes once the authorisation page is started.
			OAuthSinaConstant.getInstance().setRequestToken(requestToken);
			Intent intent = new Intent(this, OAuthWebActivity.class);
			intent.putExtra("url", requestToken.getAuthorizationURL());
			intent.putExtra("fromContent", fromContent);
			startActivity(intent);
			finish();
		} catch (WeiboException e) {
			// When no request token can be obtained, only the failure toast is shown and the
			// screen stays open.
			Toast.makeText(this, R.string.recomment_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void showShareDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.alertdialog02);
		final EditText status = (EditText) dialog.getWindow().findViewById(R.id.weibo_status);
		status.setText(R.string.promotion_intro);
		dialog.getWindow().findViewById(R.id.weibo_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppParams params = new AppParams(ConfigPromotionActivity.this);
				Weibo weibo = OAuthSinaConstant.getInstance().getWeibo();
				// The stored token and secret are set on the shared Weibo client before every
				// post.
				weibo.setToken(params.getAccessTokenOfSina(), params.getAccessTokenSecretOfSina());
				try {
					weibo.updateStatus(status.getText().toString());
					handler.sendEmptyMessage(1);
				} catch (WeiboException e) {
					handler.sendEmptyMessage(0);
				}
				dialog.dismiss();
			}
		});
		dialog.getWindow().findViewById(R.id.weibo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	protected void recommendByMail() {
		// The checks run in order: address format first, then network. A mail is sent only when
		// both pass.
		final String address = mailText.getText().toString().trim();
		if (!StringTool.isEmail(address)) {
			Toast.makeText(this, R.string.tipfornullmail, Toast.LENGTH_SHORT).show();
		} else if (!new NetTool(this).checkNetState()) {
			Toast.makeText(this, R.string.network_bad, Toast.LENGTH_SHORT).show();
		} else {
			// sendMail blocks on SMTP, so it runs off the main thread and reports through the
			// handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// fromFile true with a null filePath sends the body as plain text without
						// an attachment.
						new GMailSender("YOUR_MAIL_USER", "YOUR_MAIL_PASSWORD").sendMail(
								"十月妈咪备孕日历推荐", getString(R.string.promotion_intro),
								"noreply@mailer.example", address, null, null, true);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
}
