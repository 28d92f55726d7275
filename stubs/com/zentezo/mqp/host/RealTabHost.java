// Host stand-in: Robolectric fakes TabHost; this shadow restores the framework's real TabHost code.
package com.zentezo.mqp.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
