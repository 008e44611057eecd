package com.ws.mobile.otcmami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.ws.mobile.otcmami.data.FileTool;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.ui.ConfigBackupActivity;
import com.ws.mobile.otcmami.ui.ConfigRecoverActivity;
import com.ws.mobile.otcmami.ui.HomeActivity;
import com.ws.mobile.otcmami.ui.LoginActivity;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, backup and recommendation mails reach a GreenMail server on this machine. */
public class MailTest extends AppTestBase {
	private GreenMail greenMail;

	@Before
	public void startMailServer() {
		greenMail = mailServer();
	}

	/** An SMTP server on this machine that takes any login, with the app's mail pointed at it. */
	static GreenMail mailServer() {
		// Port 0 lets a free port be picked, and the port actually bound is read back after start.
		// With authentication off, any login the app sends is accepted, and TLS is off because the
		// server speaks plain SMTP.
		GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		server.start();
		System.setProperty("otcmami.smtp.host", "127.0.0.1");
		System.setProperty("otcmami.smtp.port", String.valueOf(server.getSmtp().getPort()));
		System.setProperty("otcmami.smtp.tls", "false");
		return server;
	}

	static void disconnect(Context context) {
		// With no active network the app reports network_bad at once, which is why those checks
		// don't wait.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@After
	public void stopMailServer() {
		greenMail.stop();
	}

	/** Lets the screen's mail thread finish and its message reach the main looper. */
	static void awaitToast(int count) throws InterruptedException {
		// Waits at most 100 × 50 ms, 5 seconds, idling the main looper between sleeps. The count
		// is the total of toasts shown so far in the test, so a caller expecting its fourth toast
		// passes 4.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	private Activity login(String mail) throws Exception {
		// The given mail becomes the stored address; password 2468 is set and saved, and the
		// restart opens login.
		setUp(8, 30, mail);
		UserConfigOf.current(app).setOpenPwd(true);
		UserConfigOf.current(app).setPassword("2468");
		DayDetailHandler.getInstance(app).saveAll();
		resetApp();
		return launch();
	}

	@Test
	public void forgottenPasswordIsMailedToTheStoredAddress() throws Exception {
		Activity login = login("me@mail.example");
		assertEquals(LoginActivity.class, login.getClass());
		click(login.findViewById(R.id.log_forget));
		// The message goes to the stored address, and its content carries the password.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("me@mail.example", mail.getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(mail).length() > 0);
		assertTrue(mail.getContent().toString().contains("2468"));
		// The dialog naming the address is posted after the send, so it is polled for up to 5
		// seconds.
		for (int i = 0; i < 100 && dialogView(R.id.yourmail) == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("me@mail.example",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yourmail)).getText().toString());
	}

	@Test
	public void forgottenPasswordErrors() throws Exception {
		// Empty and null addresses give log_notmail, a malformed one gives tip_password5 and a
		// stopped server gives log_forget_fail; each is awaited with the running toast count.
		Activity login = login("");
		click(login.findViewById(R.id.log_forget));
		awaitToast(1);
		assertEquals(app.getString(R.string.log_notmail), ShadowToast.getTextOfLatestToast());

		UserConfigOf.current(app).setMailUrl(null);
		click(login.findViewById(R.id.log_forget));
		awaitToast(2);
		assertEquals(app.getString(R.string.log_notmail), ShadowToast.getTextOfLatestToast());

		UserConfigOf.current(app).setMailUrl("me@");
		click(login.findViewById(R.id.log_forget));
		awaitToast(3);
		assertEquals(app.getString(R.string.tip_password5), ShadowToast.getTextOfLatestToast());

		UserConfigOf.current(app).setMailUrl("me@mail.example");
		greenMail.stop();
		click(login.findViewById(R.id.log_forget));
		awaitToast(4);
		assertEquals(app.getString(R.string.log_forget_fail), ShadowToast.getTextOfLatestToast());

		disconnect(app);
		click(login.findViewById(R.id.log_forget));
		// Offline, the toast is already there right after the click.
		assertEquals(app.getString(R.string.network_bad), ShadowToast.getTextOfLatestToast());
	}

	private String backUp(String address) throws Exception {
		Activity backup = start(ConfigBackupActivity.class, new Intent(app, ConfigBackupActivity.class));
		((EditText) backup.findViewById(R.id.config_backup)).setText(address);
		click(backup.findViewById(R.id.config_backup_save));
		// Returns the address it typed; the callers read only the toast.
		return address;
	}

	@Test
	public void backupMailCarriesTheDataAndRestoreBringsItBack() throws Exception {
		setUp(8, 30, "");
		Activity backup = start(ConfigBackupActivity.class, new Intent(app, ConfigBackupActivity.class));
		((EditText) backup.findViewById(R.id.config_backup)).setText("safe@mail.example");
		click(backup.findViewById(R.id.config_backup_save));
		// The message must arrive before the toast is awaited; the entered address is also stored
		// as the user's mail.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		awaitToast(1);
		assertEquals(app.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());
		assertTrue(backup.isFinishing());
		assertEquals("safe@mail.example", UserConfigOf.current(app).getMailUrl());
		MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
		// The second body part is the attachment, named data.oct, holding exactly the data file's
		// text.
		assertEquals("data.oct", parts.getBodyPart(1).getFileName());
		byte[] attached = parts.getBodyPart(1).getInputStream().readAllBytes();
		assertEquals(FileTool.getInstance(app).readFile(), new String(attached));

		// A new install restores the attachment from the SD card.
		resetApp();
		// Deleting the data file and clearing the preferences make the next launch a new install,
		// which opens setup.
		new File(app.getFilesDir(), "data.oct").delete();
		app.getSharedPreferences("com.ws.mobile.otcmami", 0).edit().clear().commit();
		Activity setup = launch();
		leave(setup);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity recover = start(ConfigRecoverActivity.class, new Intent(app, ConfigRecoverActivity.class));
		click(recover.findViewById(R.id.config_recover_start));
		// With the card mounted but no backup.oct, restore reports a missing file; a file of other
		// text then gives recover_fail.
		assertEquals(app.getString(R.string.recover_fail_file), ShadowToast.getTextOfLatestToast());
		File folder = new File(sdFolder());
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "backup.oct"))) {
			out.write("not a backup".getBytes());
		}
		click(recover.findViewById(R.id.config_recover_start));
		assertEquals(app.getString(R.string.recover_fail), ShadowToast.getTextOfLatestToast());
		// The mailed attachment written as backup.oct restores, and home again shows the period 30
		// and the next menses 27 days ahead from the first setup.
		try (FileOutputStream out = new FileOutputStream(new File(folder, "backup.oct"))) {
			out.write(attached);
		}
		click(recover.findViewById(R.id.config_recover_start));
		assertEquals(app.getString(R.string.recover_success), ShadowToast.getTextOfLatestToast());
		assertTrue(recover.isFinishing());
		Activity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
		assertEquals("30", DiaryTest.text(home, R.id.home_period));
		assertEquals("27", DiaryTest.text(home, R.id.home_menses));

		// With the card removed, restore stops at the card check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		recover = start(ConfigRecoverActivity.class, new Intent(app, ConfigRecoverActivity.class));
		click(recover.findViewById(R.id.config_recover_start));
		assertEquals(app.getString(R.string.recover_fail_sdcard), ShadowToast.getTextOfLatestToast());
	}

	/** The SD folder FileTool reads, fixed when the class was loaded. */
	private static String sdFolder() throws Exception {
		// The folder path is read from FileTool by reflection, so the test writes backup.oct where
		// the app looks.
		Field f = FileTool.class.getDeclaredField("FILE_PATH");
		f.setAccessible(true);
		return (String) f.get(FileTool.getInstance(null));
	}

	@Test
	public void backupErrors() throws Exception {
		setUp(8, 30, "");
		// "safe@" is refused before any send, so no wait is needed. A stopped server gives
		// backup_fail as the second toast, and offline gives network_bad at once.
		backUp("safe@");
		assertEquals(app.getString(R.string.tipfornullmail), ShadowToast.getTextOfLatestToast());
		greenMail.stop();
		backUp("safe@mail.example");
		awaitToast(2);
		assertEquals(app.getString(R.string.backup_fail), ShadowToast.getTextOfLatestToast());
		disconnect(app);
		backUp("safe@mail.example");
		assertEquals(app.getString(R.string.network_bad), ShadowToast.getTextOfLatestToast());
	}
}
