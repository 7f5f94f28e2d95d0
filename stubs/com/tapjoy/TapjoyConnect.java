/* Stand-in for the Tapjoy offers SDK: it shows no offer wall and keeps what it was asked for. */
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect instance;

	private final String appId;
	private int offersShown;

	private TapjoyConnect(String appId) {
		this.appId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		offersShown++;
	}

	public int getOffersShown() {
		return offersShown;
	}
}
