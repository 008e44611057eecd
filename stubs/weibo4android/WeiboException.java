/* Stand-in for the weibo4android client of Sina Weibo, a sign-in and posting service: no network, it keeps the tokens it hands out and the statuses it posts. */
package weibo4android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
