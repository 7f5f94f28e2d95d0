/*
 * Runs the game as one Android activity. On creation it attaches a cocos2d GL view, fills the
 * static Global state with saved progress and frame animations, starts the ad, offer and billing
 * services, and puts the splash screen on stage. Its public methods start purchases, offer walls,
 * web pages and picture shares. Purchase results come back through the two billing listeners,
 * which change Global's coins or unlock flags and then call onPurchased to save and refresh the
 * screens. Lifecycle calls are passed on to the cocos2d director, so the game loop pauses, resumes
 * and ends with the activity.
 */
package org.MeltaNex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;
import com.tapjoy.TapjoyConnect;

import java.io.File;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class FlappyBirdActivity extends FirstActivity
{
	IabHelper mHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Global.g_Activity = this;
		Global.MainActivity = this;

		CCGLSurfaceView mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		// The director must be attached to the view before runWithScene at the end of this method
		// can show anything.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);

		Global.init();
		// Restores what saveGameInfo stored, so coins, unlocked fish and the best score survive a
		// restart.
		Global.loadGameInfo();

		// Frames are ani/fish<type>_0000.png, ani/fish<type>_0001.png, ani/obstacle_up0000.png, ...
		for (int i = 0; i < Global.g_nFishCnt; i ++)
		{
			Global.g_frmBird[i] = Global.newAnimation("ani/fish" + i + "_", 0, 2, true, 0.1f);
		}
		Global.g_frmObstacle[0] = Global.newAnimation("ani/obstacle_up", 0, 2, true, 0.2f);
		Global.g_frmObstacle[1] = Global.newAnimation("ani/obstacle_down", 0, 2, true, 0.2f);

		Chartboost.sharedChartboost().onCreate(this, Global.CHARTBOOST_ID, Global.CHARTBOOST_SIGNATURE);
		TapjoyConnect.requestTapjoyConnect(this, Global.TAPJOY_ID, Global.TAPJOY_KEY);

		mHelper = new IabHelper(this, Global.PUBLIC_KEY);
		// A failed setup is only logged. Later purchases still go through mHelper, and their
		// failures reach the user through mPurchaseFinishedListener's alert.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure())
					Log.d(Global.TAG, "In-app billing setup failed: " + result);
			}
		});

		// Each screen is the only child of a bare CCScene, so the screen on stage is the running
		// scene's first child.
		CCScene scene = CCScene.node();
		scene.addChild(new SplashScene());
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Ends the game loop before the billing helper is released; mHelper is never null here
		// because onCreate builds it.
		CCDirector.sharedDirector().end();
		mHelper.dispose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The billing helper gets the first claim on results, so its purchase screen's result
		// reaches it; anything it does not handle goes on to FirstActivity.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickItemtoBuy(String sku)
	{
		// RC_REQUEST tags the purchase screen's result so handleActivityResult can claim it; the
		// empty string is the developer payload. The outcome arrives in mPurchaseFinishedListener.
		mHelper.launchPurchaseFlow(this, sku, Global.RC_REQUEST, mPurchaseFinishedListener, "");
	}

	// g_sSKUID[i] unlocks fish type i + 1.
	public void showBuy(int i)
	{
		onClickItemtoBuy(Global.g_sSKUID[i]);
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure())
			{
				showAlert("Error purchasing: " + result.getMessage());
				return;
			}
			// Coin packs are consumed so they can be bought again; the coins come once consumed.
			if (purchase.getSku().startsWith(Global.g_sSKUCoinID))
			{
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				return;
			}
			// Sets the flag of every fish SKU equal to the bought one. A SKU that matches none
			// changes nothing, but the purchase is still saved and the screens are refreshed.
			for (int i = 0; i < Global.g_sSKUID.length; i ++)
			{
				if (purchase.getSku().equals(Global.g_sSKUID[i]))
					Global.g_bSKU[i] = true;
			}
			onPurchased();
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isFailure())
			{
				showAlert("Error consuming: " + result.getMessage());
				return;
			}
			// The SKU ends in the pack's coin count, e.g. org.meltanex.coin20 gives 20 coins.
			Global.g_nCoin += Integer.parseInt(purchase.getSku().substring(Global.g_sSKUCoinID.length()));
			onPurchased();
		}
	};

	// Saves the progress and refreshes whichever scene is on stage.
	void onPurchased()
	{
		Global.saveGameInfo();
		// Each layer field is checked for null because a screen may not exist; g_lGameLayer, for
		// one, is null after the game is left for the menu.
		if (Global.g_lSelect != null)
			Global.g_lSelect.resetPurchase();
		if (Global.g_lBuy != null)
			Global.g_lBuy.resetPurchase();
		if (Global.g_lGameLayer != null)
			Global.g_lGameLayer.refreshPurchase();
	}

	public void onShowTJOffer()
	{
		// Relies on requestTapjoyConnect having run in onCreate to create the instance.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	public void showMoreGame()
	{
		Chartboost.sharedChartboost().showMoreApps();
	}

	public void onShowFB()
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_page))));
	}

	public void onShowTW()
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_page))));
	}

	public void sendFacebookAttach(String path)
	{
		sendAttach(path, "com.facebook.katana");
	}

	public void sendTwitterAttach(String path)
	{
		sendAttach(path, "com.twitter.android");
	}

	public void sendEmailAttatch(String path)
	{
		sendAttach(path, null);
	}

	// Shares the PNG at external storage + path with the given app, or by e-mail when it is null.
	void sendAttach(String path, String packageName)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		// path is appended to the storage directory as a plain string, so it must begin with a
		// separator; for example, "/scores.png" gives <storage>/scores.png.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + path)));
		if (packageName == null)
		{
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			// The chooser wraps the send intent, so the intent that is started carries the picture
			// inside its EXTRA_INTENT rather than directly.
			intent = Intent.createChooser(intent, "Send e-mail");
		}
		else
		{
			// Limits the share to that one app; if the app is missing, startActivity throws
			// ActivityNotFoundException, which is caught below.
			intent.setPackage(packageName);
		}
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			showAlert("The app to share with is not installed.");
		}
	}
}
