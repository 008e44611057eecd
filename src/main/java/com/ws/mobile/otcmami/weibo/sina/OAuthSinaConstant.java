package com.ws.mobile.otcmami.weibo.sina;

import weibo4android.Weibo;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

/**
 * Holds the app's one Weibo client and the tokens of its Sina authorisation.
 */
public class OAuthSinaConstant {
	// OAuthWebActivity recognises this address when the authorisation page returns to the app.
	public static final String CALLBACK_URL = "http://callback.babyshop.example/sina";
	private static final String CONSUMER_KEY = "octmami";
	private static final String CONSUMER_SECRET = "octmami-secret";

	private static OAuthSinaConstant instance;
	private Weibo weibo;
	private RequestToken requestToken;
	private AccessToken accessToken;

	private OAuthSinaConstant() {
		weibo = new Weibo();
		weibo.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
	}

	public static synchronized OAuthSinaConstant getInstance() {
		if (instance == null) {
			instance = new OAuthSinaConstant();
		}
		return instance;
	}

	public Weibo getWeibo() {
		return weibo;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
