package com.zentezo.mqp.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.server.MqpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against a fresh server stand-in; the app's background tasks run in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected MqpServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for each test keeps ids, codes and used cards from carrying over between
		// tests.
		server = MqpServer.start();
		// a new app process starts with nobody logged in and no order pending
		Login.islogined = false;
		Login.paymentornot = false;
		Login.isaccount = false;
		Login.tvpaymentornot = false;
		Login.isHaveOrder = false;
		com.zentezo.mqp.module.payment.ui.PaymentActivity.ISATPAYMENT = false;
		// AsyncTask background work runs at once on the calling thread. Its results still arrive
		// through the main looper, which idle() drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start, resume and visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs whatever the screen posted while starting.
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view.isShown();
	}

	/** The message of the dialog the screen shows. */
	protected static String dialogMessage(BaseActivity<?> activity) {
		AlertDialog dialog = activity.alertDialog;
		// Gives null when the screen's dialog exists but is not showing.
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the screen the given one asked for, with the intent it was given. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = nextStarted(from);
		// Fails the test if the screen started a different activity than expected.
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		// Opening with the received intent keeps its extras, such as the order.
		return open(type, next);
	}

	/** Logs the phone in through the login screen, which keeps its bound accounts. */
	protected static void login(String phone, String password) {
		com.zentezo.mqp.module.login.ui.LoginActivity screen = open(com.zentezo.mqp.module.login.ui.LoginActivity.class);
		type(screen, com.zentezo.mqp.R.id.edt_phone_number, phone);
		type(screen, com.zentezo.mqp.R.id.edt_password, password);
		click(screen, com.zentezo.mqp.R.id.btn_login);
		// A successful login finishes the login screen.
		org.junit.Assert.assertTrue(screen.isFinishing());
	}
}
