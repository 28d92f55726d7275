// Host stand-in: restores the framework's real TabHost.TabSpec in place of Robolectric's fake.
package com.zentezo.mqp.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
