/*
 * Checks recommending the app through the OAuth share flow and by mail from two screens. authorise
 * taps share with no stored token, follows the intent to OAuthWebActivity, and feeds the callback
 * URL to the WebView client twice: without a verifier, when no token may be stored, and then with
 * one. It returns the screen that the web activity opens again with its result code. post then
 * checks the dialog's preset text, the toast and the status recorded by the weibo object. The mail
 * test runs against a GreenMail server from MailTest and stops it in finally.
 */
package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.ws.mobile.otcmami.tools.AppParams;
import com.ws.mobile.otcmami.ui.AboutActivity;
import com.ws.mobile.otcmami.ui.CalendarActivity;
import com.ws.mobile.otcmami.ui.ConfigActivity;
import com.ws.mobile.otcmami.ui.ConfigPromotionActivity;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.OAuthWebActivity;
import com.ws.mobile.otcmami.weibo.sina.OAuthSinaConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recommending the app on Sina Weibo and by mail, from the settings and the about tab. */
public class ShareTest extends AppTestBase {

	/**
	 * The cached OAuthSinaConstant instance is cleared before each test, so no token or state
	 * carries over in memory.
	 */
	@Before
	public void newWeibo() throws Exception {
		set(OAuthSinaConstant.class, "instance", null);
	}

	/** Taps share without a token, authorises on the web page and comes back to the share dialog. */
	private Activity authorise(Class<? extends Activity> screen, int shareId, int resultCode) throws Exception {
		setUp(8, 30, "");
		Activity share = start(screen, new Intent(app, screen));
		click(share.findViewById(shareId));
		Activity web = next(share);
		assertEquals(OAuthWebActivity.class, web.getClass());
		String url = web.getIntent().getStringExtra("url");
		// The page URL has to carry an oauth_token, so a request token was fetched before the page
		// opened; the URL is the failure message.
		assertTrue(url, url.contains("oauth_token="));
		WebView view = (WebView) web.findViewById(R.id.web);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());

		// A callback without a verifier must leave the stored token empty.
		shadowOf(view).getWebViewClient().onPageStarted(view, OAuthSinaConstant.CALLBACK_URL, null);
		idle();
		assertEquals("", new AppParams(app).getAccessTokenOfSina());
		shadowOf(view).getWebViewClient().onPageStarted(view,
				OAuthSinaConstant.CALLBACK_URL + "?oauth_verifier=v42", null);
		idle();
		assertTrue(new AppParams(app).getAccessTokenOfSina().length() > 0);
		// With a verifier, the web activity stores a token and opens the calling screen again,
		// carrying the resultCode that caller expects.
		Activity back = next(web);
		assertEquals(screen, back.getClass());
		assertEquals(resultCode, back.getIntent().getIntExtra("resultCode", 0));
		return back;
	}

	private void post(Activity screen) {
		String text = ((TextView) dialogView(R.id.weibo_status)).getText().toString();
		assertEquals(app.getString(R.string.promotion_intro), text);
		click(dialogView(R.id.weibo_ok));
		assertEquals(app.getString(R.string.recomment_success), ShadowToast.getTextOfLatestToast());
		// The first recorded status has to be exactly the text the dialog offered.
		assertEquals(text, OAuthSinaConstant.getInstance().getWeibo().getStatuses().get(0));
	}

	@Test
	public void promotionAuthorisesOnceThenPostsToWeibo() throws Exception {
		Activity back = authorise(ConfigPromotionActivity.class, R.id.sina_weibo, 301);
		post(back);
		// With a stored token the dialog opens at once.
		set(OAuthSinaConstant.class, "instance", null);
		Activity again = start(ConfigPromotionActivity.class, new Intent(app, ConfigPromotionActivity.class));
		click(again.findViewById(R.id.sina_weibo));
		post(again);
		click(again.findViewById(R.id.sina_weibo));
		((EditText) dialogView(R.id.weibo_status)).setText("");
		click(dialogView(R.id.weibo_ok));
		assertEquals(app.getString(R.string.recomment_fail), ShadowToast.getTextOfLatestToast());
		click(again.findViewById(R.id.config_promotion__back));
		assertTrue(again.isFinishing());
	}

	@Test
	public void aboutTabSharesTheSameWayAndLeadsHome() throws Exception {
		Activity about = authorise(AboutActivity.class, R.id.sina_weibo1, 302);
		post(about);
		// tabs and screens are parallel: clicking tabs[i] has to open screens[i].
		int[] tabs = { R.id.about_goto_home, R.id.tab_tip3, R.id.tab_calendar3, R.id.tab_settings3 };
		Class<?>[] screens = { HomeActivity.class, HomeActivity.class, CalendarActivity.class,
				ConfigActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			Activity a = start(AboutActivity.class, new Intent(app, AboutActivity.class));
			click(a.findViewById(tabs[i]));
			assertEquals(screens[i], next(a).getClass());
		}
		Activity a = start(AboutActivity.class, new Intent(app, AboutActivity.class));
		click(a.findViewById(R.id.tab_temp3));
		assertEquals(app.getString(R.string.cart_d_11),
				((TextView) dialogView(R.id.dialog_all_txt1)).getText().toString());
	}

	@Test
	public void recommendationMailReachesTheAddress() throws Exception {
		GreenMail greenMail = MailTest.mailServer();
		try {
			setUp(8, 30, "");
			Activity about = start(AboutActivity.class, new Intent(app, AboutActivity.class));
			((EditText) about.findViewById(R.id.mail1)).setText("friend@");
			click(about.findViewById(R.id.mail_img1));
			assertEquals(app.getString(R.string.tipfornullmail), ShadowToast.getTextOfLatestToast());
			((EditText) about.findViewById(R.id.mail1)).setText("friend@mail.example");
			click(about.findViewById(R.id.mail_img1));
			// Waits up to 5000 ms for one message, which must be addressed to the entered address.
			assertTrue(greenMail.waitForIncomingEmail(5000, 1));
			assertEquals("friend@mail.example",
					greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString());
			MailTest.awaitToast(2);
			assertEquals(app.getString(R.string.recomment_success), ShadowToast.getTextOfLatestToast());
			// With the network cut, sending again gives network_bad.
			MailTest.disconnect(app);
			click(about.findViewById(R.id.mail_img1));
			assertEquals(app.getString(R.string.network_bad), ShadowToast.getTextOfLatestToast());
		} finally {
			// The mail server is stopped even when an assertion fails.
			greenMail.stop();
		}
	}
}
