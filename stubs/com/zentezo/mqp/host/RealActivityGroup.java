// Host stand-in: restores the framework's real ActivityGroup and its LocalActivityManager.
package com.zentezo.mqp.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
