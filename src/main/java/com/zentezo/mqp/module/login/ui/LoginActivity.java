/*
 * Runs the phone-number login screen. It prefills the last used number, enables login only while
 * both fields have text, and hands validation, the password request and the login call to
 * LoginBiz. Requesting a password starts an SMS listener that writes the received password into
 * the password field. A countdown started by startTime() is driven by a background Timer that
 * posts Messages to a Handler on the UI thread. check() stores the logged-in flag, clears
 * whichever static Login routing flag is set, and closes the screen.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.component.phone.PhoneUtile;
import com.zentezo.mqp.common.component.smsinterceptor.SMSBlockerManager;
import com.zentezo.mqp.common.component.smsinterceptor.SMSPasswordBlocker;
import com.zentezo.mqp.common.constants.AppConstants;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.common.utils.HideInputUtil;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.electricity.biz.ElectricityBiz;
import com.zentezo.mqp.module.login.biz.LoginBiz;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.zentezo.mqp.module.television.biz.TelevisionNetBiz;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity<Entity> {
	private EditText phoneNumberEdt;
	private EditText passwordEdt;
	private TextView findPasswordTv;
	private TextView registTv;
	private Button gainPasswordBtn;
	private Button loginBtn;
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to that
	 * thread's looper and ticks posted from the Timer thread are handled on the UI thread.
	 */
	private MyHanlder hanlder = new MyHanlder();
	/**
	 * Tick counter that task advances once per second; passing 240 switches the countdown from
	 * minutes to seconds.
	 */
	private int i = 0;
	/**
	 * Value shown on the button; it starts at 5 (minutes) and, after 240 ticks, mirrors j as a
	 * count of seconds.
	 */
	private int leftTime = 5;
	/**
	 * Seconds left in the final minute; it drops by one on each tick after the 240th and reaches 0
	 * on tick 300.
	 */
	private int j = 60;
	private Timer timer;
	private LoginBiz loginBiz;
	private ElectricityBiz biz;

	private TelevisionNetBiz televisionBiz;

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setContentLayout(R.layout.login);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.loginTitle);
		phoneNumberEdt = (EditText) findViewById(R.id.edt_phone_number);
		passwordEdt = (EditText) findViewById(R.id.edt_password);
		passwordEdt.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.login_password_icon, 0, 0, 0);
		phoneNumberEdt.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.login_number_icon, 0, 0, 0);
		gainPasswordBtn = (Button) findViewById(R.id.btn_gain_password);
		loginBtn = (Button) findViewById(R.id.btn_login);
		findPasswordTv = (TextView) findViewById(R.id.tv_find_password);
		registTv = (TextView) findViewById(R.id.tv_regist);
		// Sets the shared page counter to 1; onResume sets it again, so returning to this screen
		// restores it.
		AppConstants.PAGENUM = 1;
	}

	@Override
	protected void bindEvents() {
		gainPasswordBtn.setOnClickListener(clickEvent);
		loginBtn.setOnClickListener(clickEvent);
		findPasswordTv.setOnClickListener(clickEvent);
		registTv.setOnClickListener(clickEvent);
		phoneNumberEdt.addTextChangedListener(watcher);
		passwordEdt.addTextChangedListener(watcherPassword);
	}

	@Override
	protected void initDatas() {
		fillLastLoginPhoneNumber();
		loginBiz = new LoginBiz();
		biz = new ElectricityBiz();
		televisionBiz = new TelevisionNetBiz();
	}

	@Override
	protected void onClickEvent(View v) {
		String phoneNumber = phoneNumberEdt.getText().toString();
		String password = passwordEdt.getText().toString();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_gain_password:
			try {
				// The SMS listener starts before the number is validated, so the catch has to stop
				// it again when validation throws.
				listenSMSBlock();
				loginBiz.checkPhoneNumberAvailable(this, phoneNumber);
			} catch (Exception e) {
				SMSBlockerManager.stopBlocker();
				showAlertDialog(null, e.getMessage(), this
						.getString(R.string.ensure), new MyClickListener(),
						null, null);
				return;
			}
			showSyncLoadingDialog();
			loginBiz.checkPhoneNumberIsRegist(phoneNumber, this);
			break;
		case R.id.btn_login:
			try {
				loginBiz.checkPhoneNumberAvailable(this, phoneNumber);
			} catch (Exception e) {
				showAlertDialog(null, e.getMessage(), this
						.getString(R.string.ensure), new MyClickListener(),
						null, null);
				break;
			}
			// Only a number that passed validation gets here; the keyboard is hidden and a loading
			// dialog shown before the login request.
			HideInputUtil.hideSoftInput(this);
			showSyncLoadingDialog();
			loginBiz.ckeckLogin(phoneNumber, password, this);
			break;
		case R.id.tv_find_password:
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_regist:
			intent.setClass(this, RegistActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		AppConstants.PAGENUM = 1;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops any SMS listener still running from a password request so it does not outlive the
		// screen.
		SMSBlockerManager.stopBlocker();
		super.onDestroy();
	}

	public void check(Context context) {
		// Commits the logged-in flag synchronously before routing, because every branch below
		// finishes this activity.
		user.edit().putBoolean("islogined", true).commit();
		// Flags are checked in the order payment, account, TV payment. The first true one is
		// cleared so a later login does not route the same way.
		if (Login.paymentornot) {
			Login.isHaveOrder = true;
			Login.paymentornot = false;
			finish();
		} else if (Login.isaccount) {
			Intent intent = new Intent();
			intent.setClass(context, AccountTabActivity.class);
			Login.isaccount = false;
			context.startActivity(intent);
			finish();
		} else if (Login.tvpaymentornot) {
			Login.tvpaymentornot = false;
			Login.isHaveOrder = true;
			finish();
		} else {
			finish();
		}

	}

	public void startTime() {
		// Uses a daemon timer, so its thread does not keep the process alive; the first tick comes
		// after one second, then one each second.
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);
	}

	public void setLoginButtonBackGround() {
		// Both text watchers call this after each edit, so the login button stays disabled while
		// either field is empty.
		if ("".equals(phoneNumberEdt.getText().toString())
				|| "".equals(passwordEdt.getText().toString())) {
			loginBtn.setEnabled(false);
		} else {
			loginBtn.setEnabled(true);
		}
	}


	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty field shows only the left icon; any text swaps the left icon and adds a
			// clear icon on the right.
			if ("".equals(s.toString())) {
				phoneNumberEdt.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.login_number_icon, 0, 0, 0);
			} else {
				phoneNumberEdt.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.login_number_admin, 0,
						R.drawable.charge_0026_clear, 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			setLoginButtonBackGround();
		}
	};

	private TextWatcher watcherPassword = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Same icon swap as the phone field, using the password icons.
			if ("".equals(s.toString())) {
				passwordEdt.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.login_password_icon, 0, 0, 0);
			} else {
				passwordEdt.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.login_0002_password, 0,
						R.drawable.charge_0026_clear, 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			setLoginButtonBackGround();
		}
	};
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			// Example: ticks 1–59 send 5, tick 60 drops it to 4, and tick 240 to 1, all as type 0
			// (minutes). From tick 241, j counts from 59 down to 0 at tick 300 with type 1
			// (seconds), so the whole wait is 300 seconds.
			i++;
			if (i == 60) {
				leftTime--;
			} else if (i == 120) {
				leftTime--;
			} else if (i == 180) {
				leftTime--;
			} else if (i == 240) {
				leftTime--;
			} else if (i > 240) {
				j--;
				leftTime = j;
				bundle.putInt("type", 1);
			}
			message.setData(bundle);
			// The count travels in Message.what and its unit in the bundle's type key.
			message.what = leftTime;
			Log.i("jun", leftTime + "-----" + i);
			hanlder.sendMessage(message);
		}
	};

	class MyHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each tick keeps the button unclickable; only the final seconds message makes it
			// clickable again.
			gainPasswordBtn.setClickable(false);
			int what = msg.what;
			int type = msg.getData().getInt("type");
			if (type == 1) {
				if (what == 0) {
					// At 0 seconds the task is cancelled and all three counters go back to their
					// starting values before the button text is restored.
					task.cancel();
					leftTime = 5;
					i = 0;
					j = 60;
					gainPasswordBtn.setClickable(true);
					gainPasswordBtn
							.setText(getString(R.string.gainPassword));
				} else {
					gainPasswordBtn.setText(getString(R.string.rejist_time, what + "秒"));
				}

			} else {
				gainPasswordBtn.setText(getString(R.string.rejist_time, what + "分钟"));
			}
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the login screen on any broadcast delivered to this receiver.
			LoginActivity.this.finish();
		}
	};

	private void fillLastLoginPhoneNumber() {
		SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
		// Fallback number stored under the fixed phone key; it is an empty string when absent.
		String lastPhoneNumber1 = user.getString("phone", "");
		PhoneUtile phoneUtile = new PhoneUtile(LoginActivity.this);
		// A number stored under the SIM-derived key takes precedence over the fallback.
		String lastPhoneNumber = user
				.getString(phoneUtile.getPhoneSimsi(), "");
		if (!"".equals(lastPhoneNumber)) {
			LogUtil.i(">>LastPhoneNumber> get last phone number : "
					+ lastPhoneNumber);
			phoneNumberEdt.setText(lastPhoneNumber.trim());
		} else {
			phoneNumberEdt.setText(lastPhoneNumber1.trim());
		}
	}

	private void listenSMSBlock() {
		// Any listening from an earlier request is stopped before a new blocker starts, so only
		// one listener feeds the password field.
		SMSBlockerManager.init(this);
		SMSBlockerManager.getManager().stopListen();
		SMSPasswordBlocker smsBlocker = new SMSPasswordBlocker();
		smsBlocker.setResultListener(new SMSPasswordBlocker.SMSPasswordBlockListener() {

			@Override
			public void onSMSPasswordResult(String password) {
				LogUtil.i(">>Blocker Password>", "Parse Password received");
				// Fills the password from the parsed SMS, then stops the blocker, so a single
				// message ends the listening.
				passwordEdt.setText(password.trim());
				SMSBlockerManager.stopBlocker();
			}
		});
		SMSBlockerManager.getManager().startListen(smsBlocker);
	}
}
