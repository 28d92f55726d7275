// Host stand-in: the phone has no SDK sandbox; LocalActivityManager asks and Robolectric cannot answer.
package com.zentezo.mqp.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Returns false for every intent.
		return false;
	}
}
