// Host stand-in: restores the framework's real TabActivity, so each tab's child activity runs.
package com.zentezo.mqp.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
