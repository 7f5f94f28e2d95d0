/* Stand-in for the Chartboost ads SDK: it shows no ad and keeps what it was asked for. */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static final Chartboost sharedChartboost = new Chartboost();

	private String appId;
	private int interstitialsShown, interstitialsCached, moreAppsShown;

	public static Chartboost sharedChartboost() {
		return sharedChartboost;
	}

	public void onCreate(Activity activity, String appId, String appSignature) {
		this.appId = appId;
	}

	public void showInterstitial() {
		interstitialsShown++;
	}

	public void cacheInterstitial() {
		interstitialsCached++;
	}

	public void showMoreApps() {
		moreAppsShown++;
	}

	public int getInterstitialsShown() {
		return interstitialsShown;
	}

	public int getMoreAppsShown() {
		return moreAppsShown;
	}
}
