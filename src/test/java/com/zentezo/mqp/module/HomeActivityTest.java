package com.zentezo.mqp.module;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentezo.mqp.R;
import com.zentezo.mqp.module.electricity.ui.ElectricityTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void electricTileOpensElectricityTabs() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.electric).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ElectricityTabActivity.class.getName(), next.getComponent().getClassName());
	}
}
