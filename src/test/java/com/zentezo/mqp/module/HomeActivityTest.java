package com.zentezo.mqp.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.widget.TabHost;

import com.zentezo.mqp.R;
import com.zentezo.mqp.module.about.ui.AboutUsActivity;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.electricity.ui.ElectricityCheckAcitvity;
import com.zentezo.mqp.module.electricity.ui.ElectricityTabActivity;
import com.zentezo.mqp.module.feedback.ui.FeedBackActivity;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.phonecharge.ui.PhoneChargeActivity;
import com.zentezo.mqp.module.phonecharge.ui.PhoneChargeTabActivity;
import com.zentezo.mqp.module.television.ui.TelevisionTabActivity;
import com.zentezo.mqp.module.television.ui.TelvisionCheckActivity;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

	@Test
	public void eachTileStartsItsModule() {
		HomeActivity home = open(HomeActivity.class);
		int[] tiles = { R.id.electric, R.id.tv, R.id.phone, R.id.manage, R.id.opinion, R.id.aboutUs };
		Class<?>[] modules = { ElectricityTabActivity.class, TelevisionTabActivity.class, PhoneChargeTabActivity.class,
				LoginActivity.class, FeedBackActivity.class, AboutUsActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(modules[i].getName(), nextStarted(home).getComponent().getClassName());
		}
		login("13800138000", "abc123");
		click(home, R.id.manage);
		assertEquals(AccountTabActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void startFindsTheUsersNumberFromTheSim() {
		org.robolectric.Shadows.shadowOf(home().getSystemService(android.telephony.TelephonyManager.class))
				.setSubscriberId("460001234567890");
		HomeActivity home = open(HomeActivity.class);
		assertEquals("13800138000", home.user.getString("460001234567890", ""));
	}

	private static android.content.Context home() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	@Test
	public void startWithoutASimReportsTheInstall() {
		open(HomeActivity.class);
		assertEquals("1", server.statistics().get(0).getAsJsonObject().getAsJsonObject("install").get("isNew").getAsString());
	}

	@Test
	public void startOffersANewerVersionSilently() {
		HomeActivity home = open(HomeActivity.class);
		assertEquals(home.getString(R.string.update_apk_version, "2.0"), dialogMessage(home));
	}

	@Test
	public void tabScreensRunTheirTabsAndSendStrangersToLogin() {
		ElectricityTabActivity elec = open(ElectricityTabActivity.class);
		assertTabs(elec, 3, ElectricityCheckAcitvity.class);
		elec.getTabHost().setCurrentTab(2);
		assertEquals(LoginActivity.class.getName(), nextStarted(elec).getComponent().getClassName());

		TelevisionTabActivity tv = open(TelevisionTabActivity.class);
		assertTabs(tv, 3, TelvisionCheckActivity.class);
		tv.getTabHost().setCurrentTab(1);
		assertEquals(LoginActivity.class.getName(), nextStarted(tv).getComponent().getClassName());
		assertEquals(0, tv.getTabHost().getCurrentTab());

		PhoneChargeTabActivity phone = open(PhoneChargeTabActivity.class);
		assertTabs(phone, 2, PhoneChargeActivity.class);
		phone.getTabHost().setCurrentTab(1);
		assertEquals(LoginActivity.class.getName(), nextStarted(phone).getComponent().getClassName());

		login("13800138000", "abc123");
		AccountTabActivity account = open(AccountTabActivity.class);
		assertTabs(account, 3, TransactionManagementActivity.class);
	}

	private static void assertTabs(TabActivity screen, int count, Class<?> first) {
		TabHost host = screen.getTabHost();
		assertEquals(count, host.getTabWidget().getTabCount());
		assertTrue(first.isInstance(screen.getLocalActivityManager().getCurrentActivity()));
	}
}
