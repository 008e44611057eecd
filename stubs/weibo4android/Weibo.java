/* Stand-in for the weibo4android client of Sina Weibo, a sign-in and posting service: no network, it keeps the tokens it hands out and the statuses it posts. */
package weibo4android;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

public class Weibo {
	private String consumerKey;
	private AccessToken accessToken;
	private final List<String> statuses = new ArrayList<String>();

	public void setOAuthConsumer(String key, String secret) {
		consumerKey = key;
	}

	public RequestToken getOAuthRequestToken(String callbackURL) throws WeiboException {
		if (consumerKey == null) {
			throw new WeiboException("no consumer key");
		}
		return new RequestToken(UUID.randomUUID().toString(), callbackURL);
	}

	public void setOAuthAccessToken(AccessToken token) {
		accessToken = token;
	}

	public void setToken(String token, String secret) {
		accessToken = token == null || token.length() == 0 ? null : new AccessToken(token, secret);
	}

	public void updateStatus(String status) throws WeiboException {
		if (accessToken == null || status.length() == 0) {
			throw new WeiboException("not authorised or empty status");
		}
		statuses.add(status);
	}

	public List<String> getStatuses() {
		return statuses;
	}
}
