/* Stand-in for the weibo4android client of Sina Weibo, a sign-in and posting service: no network, it keeps the tokens it hands out and the statuses it posts. */
package weibo4android.http;

public class AccessToken {
	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
