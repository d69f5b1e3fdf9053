// Stand-in for StartApp's ad SDK, which no registry here serves: it shows no ads.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Ignores both IDs here; StartApp's init sets up its SDK with them.
	 */
	public static void init(Activity activity, String developerId, String appId) {
	}
}
