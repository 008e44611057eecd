/*
 * Shows a Sina Weibo OAuth page in a WebView and captures its callback to get an access token. The
 * start URL and a fromContent code come from the launching intent, and every link stays inside the
 * WebView. When a loading URL matches the callback pattern, its oauth_verifier is exchanged for an
 * access token. The token is stored in the OAuthSinaConstant singleton and persisted through
 * AppParams. Outcomes are posted as messages to the handler, which opens ConfigPromotionActivity
 * or AboutActivity depending on fromContent, or reloads the start page.
 */
package com.ws.mobile.otcmami.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.weibo.sina.OAuthSinaConstant;

import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

public class OAuthWebActivity extends BaseActivity {

	private WebView webView;
	String oauth_verifier = null;
	boolean isOauth = false;
	int times = 0;
	/**
	 * 201 leads to ConfigPromotionActivity and 202 to AboutActivity. The default 0 matches
	 * neither.
	 */
	private int fromContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauth_layout);
		init();
	}

	private void init() {
		times = 0;
		webView = (WebView) findViewById(R.id.web);
		String url = getIntent().getStringExtra("url");
		fromContent = getIntent().getIntExtra("fromContent", 0);
		initWebView(url);
	}

	@Override
	public void onBackPressed() {
		Message msg = new Message();
		msg.what = 2;
		// sendMessage only queues message 2, so the handler acts after this method returns.
		handler.sendMessage(msg);
		super.onBackPressed();
	}

	private void initWebView(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.getSettings().setAppCacheEnabled(false);
		// Starts at 25 percent zoom, and the built-in zoom controls let the user enlarge the page.
		webView.setInitialScale(25);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}

	// 1: authorized, 2: closed or cancelled, 3: authorization failed, reload
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent();
				// On success the chosen screen also receives a "resultCode" extra: 301 for 201, or
				// 302 for 202.
				if (fromContent == 201) {
					intent.putExtra("resultCode", 301);
					intent.setClass(OAuthWebActivity.this,
							ConfigPromotionActivity.class);
				} else if (fromContent == 202) {
					intent.putExtra("resultCode", 302);
					intent.setClass(OAuthWebActivity.this,
							AboutActivity.class);
				}
				startActivity(intent);
				finish();
			} else if (msg.what == 2) {
				Intent intent = new Intent();
				if (fromContent == 201) {
					intent.setClass(OAuthWebActivity.this,
							ConfigPromotionActivity.class);
				} else if (fromContent == 202) {
					intent.setClass(OAuthWebActivity.this,
							AboutActivity.class);
				}
				startActivity(intent);
				finish();
			} else if (msg.what == 3) {
				// Reads the url extra again and reloads the start page.
				init();
			}
			super.handleMessage(msg);
		}

	};

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps navigation out of any external
			// browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d("TAG", "onPageStarted url = " + url);
			// The callback is recognised from the URL text alone. A URL containing babyshop but
			// neither regindex nor the site's own host is treated as the redirect that carries the
			// verifier.
			if (url.contains("babyshop") && !url.contains("regindex")
					&& !url.contains("www.babyshop.example")) {
				Log.d("TAG", "CALLBACK_URL url = " + url);
				Uri uri = Uri.parse(url);
				String oauth_verifier = uri.getQueryParameter("oauth_verifier");
				RequestToken requestToken = OAuthSinaConstant.getInstance()
						.getRequestToken();
				// With no stored request token, nothing is exchanged and the page simply keeps
				// loading.
				if (requestToken != null) {
					try {
						AccessToken accessToken = requestToken
								.getAccessToken(oauth_verifier);

						OAuthSinaConstant.getInstance().getWeibo()
								.setOAuthAccessToken(accessToken);
						OAuthSinaConstant.getInstance().setAccessToken(
								accessToken);
						Log.d("TAG",
								"\u5f97\u5230AccessToken\u7684key\u548cSecret,\u53ef\u4ee5\u4f7f\u7528\u8fd9\u4e24\u4e2a\u53c2\u6570\u8fdb\u884c\u6388\u6743\u767b\u5f55\u4e86.");

						// Token and secret are written through AppParams after being set on the
						// shared Weibo client and singleton.
						new AppParams(OAuthWebActivity.this)
								.setAccessTokenOfSina(accessToken.getToken());
						new AppParams(OAuthWebActivity.this)
								.setAccessTokenSecretOfSina(accessToken
										.getTokenSecret());
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
						Log.d("TAG", "WeiboException = "+e.toString());
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	};

	WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onCloseWindow(WebView window) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			super.onCloseWindow(window);
		}
	};

}
