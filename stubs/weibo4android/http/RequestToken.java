/* Stand-in for the weibo4android client of Sina Weibo, a sign-in and posting service: no network, it keeps the tokens it hands out and the statuses it posts. */
package weibo4android.http;

import weibo4android.WeiboException;

public class RequestToken {
	private final String token;
	private final String callbackURL;

	public RequestToken(String token, String callbackURL) {
		this.token = token;
		this.callbackURL = callbackURL;
	}

	public String getAuthorizationURL() {
		return "https://api.weibo.com/oauth/authorize?oauth_token=" + token + "&oauth_callback="
				+ callbackURL;
	}

	// Trades the verifier that the callback carries for an access token.
	public AccessToken getAccessToken(String verifier) throws WeiboException {
		if (verifier == null || verifier.length() == 0) {
			throw new WeiboException("no verifier");
		}
		return new AccessToken(token + "-" + verifier, verifier + "-" + token);
	}
}
