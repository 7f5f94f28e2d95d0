/*
 * Robolectric tests that launch FlappyBirdActivity through its lifecycle and drive the game as a
 * player would. A tap becomes a touch-down on the GL view at a node's summed GL position, and time
 * passes by idling the main looper, which moves the game on. The stubbed Chartboost, Tapjoy,
 * billing and Play Games classes count calls and report billing as unavailable, so payments are
 * simulated by calling the activity's purchase listener directly. Global keeps its state in static
 * fields across tests, so freshProcess resets it before each test and close destroys the activity
 * after each test.
 */
package org.MeltaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ToDoubleFunction;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each test starts the game as Android does and plays it by touches and time passing. */
@RunWith(RobolectricTestRunner.class)
public class FlappyBirdActivityTest {
	/**
	 * Action of the leaderboard intent built by the stub GamesClient; opening the leaderboards
	 * shows up as an activity started for a result with this action.
	 */
	private static final String LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

	private ActivityController<? extends FlappyBirdActivity> controller;
	private FlappyBirdActivity activity;

	/** The game's app_id is still the sample's placeholder here. */
	public static class PlaceholderIdActivity extends FlappyBirdActivity {
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources real = super.getResources();
				// Built once and then cached. Overriding getString(int) changes only app_id; every
				// other lookup still goes to the real resources.
				resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.app_id ? "ReplaceMe" : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	@Before
	public void freshProcess() {
		// The game's state lives in static fields, which outlast one test.
		Global.g_nCoin = 0;
		Global.maxScore = 0;
		Arrays.fill(Global.g_bSKU, false);
		Global.g_bMusicMute = false;
	}

	@After
	public void close() {
		// Taking the activity through destroy ends the director and disposes billing before the
		// next test.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
	}

	private void launch(Class<? extends FlappyBirdActivity> type) {
		// setup() runs create, start and resume, so onCreate has already put the splash on stage.
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static CCNode onStage() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private MainScene toMainMenu() {
		launch(FlappyBirdActivity.class);
		// The launch test shows the splash still up at 2.9 s and the menu there by 3.1 s, so 3000
		// ms reaches the menu.
		idle(3000);
		return (MainScene) onStage();
	}

	private void touch(float x, float glY) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Android's view y grows downward and GL y grows upward, so glY is flipped against the
		// screen height; with a height of 320, GL y 100 becomes view y 220.
		content.getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, Global.G_SHEIGHT - glY, 0));
	}

	private void tap(CCNode node) {
		float x = 0, y = 0;
		// Sums positions up the parent chain, the same offsets CCMenu.activateItemAt subtracts, so
		// the touch lands on the node's own position.
		for (CCNode n = node; n != null; n = n.getParent()) {
			x += n.getPosition().x;
			y += n.getPosition().y;
		}
		touch(x, y);
	}

	/** A touch on open water, away from every button. */
	private void flap() {
		touch(Global.getX(485), Global.getY(150));
	}

	private GameScene startGame(int fish) {
		MainScene main = toMainMenu();
		tap(main.m_mStart);
		SelectScene select = (SelectScene) onStage();
		tap(select.m_iFish[fish]);
		return (GameScene) onStage();
	}

	private static float fishY(GameScene game) {
		return game.m_sBirdSprite.getPosition().y;
	}

	/** Plays for a while or until done: a tap, then one whenever the fish is below aim. */
	private void fly(GameScene game, long millis, ToDoubleFunction<GameScene> aim, BooleanSupplier done) {
		flap();
		// Steps of 30 ms. The loop also stops once the game layer is replaced or its popup shows,
		// so no flap lands on another screen or on a popup button.
		for (long t = 0; !done.getAsBoolean() && t < millis && Global.g_lGameLayer == game && !game.m_sPopup.getVisible(); t += 30) {
			// Flaps only while the fish is below the aim, and gravity brings it back down when it
			// is above, so the fish hovers near the aim.
			if (fishY(game) < aim.applyAsDouble(game))
				flap();
			idle(30);
		}
	}

	/** Aims at the middle of the gap of the next pair of obstacles. */
	private static double nextGap(GameScene game) {
		float nearest = Float.MAX_VALUE;
		double gap = 0;
		// Reads the first six obstacles as three pairs, i and i + 1.
		for (int i = 0; i < 6; i += 2) {
			float x = game.m_sObstacle[i].getPosition().x;
			// A pair stays the target until it is 40 scaled units behind the fish, so the aim
			// holds while the fish is still inside the gap; of the pairs ahead, the nearest wins.
			if (x > game.m_sBirdSprite.getPosition().x - 40 * Global.G_SCALEX && x < nearest) {
				nearest = x;
				gap = (game.m_sObstacle[i].getPosition().y + game.m_sObstacle[i + 1].getPosition().y) / 2;
			}
		}
		// Gives 0 when no pair qualifies, so the fish is then flapped only if it is below y 0.
		return gap;
	}

	private void fallToPopup(GameScene game) {
		flap();
		// One flap followed by 2 s without taps lets the fish fall off the bottom; the gravity
		// test shows the popup is up by then.
		idle(2000);
		assertTrue(game.m_sPopup.getVisible());
	}

	private GameEndScene toResults(GameScene game) {
		// The popup may already show if the fish crashed while flying.
		if (!game.m_sPopup.getVisible())
			fallToPopup(game);
		tap(game.m_iNo);
		return (GameEndScene) onStage();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(Global.PREFS, 0);
	}

	private void paid(String sku) {
		// Answers as billing would on a success, because the stub's purchase flow only reports
		// that billing is unavailable. Response 0 is the success code, and a coin SKU is then
		// consumed at once by the stub helper.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
	}

	private static List<String> labels(CCNode layer) {
		List<String> texts = new ArrayList<String>();
		// Collects direct children only, so a label nested deeper is missed.
		for (CCNode child : layer.getChildren())
			if (child instanceof CCLabel)
				texts.add(((CCLabel) child).getString());
		return texts;
	}

	@Test
	public void launchShowsTheSplashThenTheMainMenuWithAnAd() {
		// Read before launch because the Chartboost singleton's counters carry over from earlier
		// tests.
		int ads = Chartboost.sharedChartboost().getInterstitialsShown();
		launch(FlappyBirdActivity.class);
		assertTrue(onStage() instanceof SplashScene);
		assertEquals(470f, Global.G_SWIDTH, 0);
		assertEquals(2, Global.g_frmBird[3].frames().size());
		assertEquals(2, Global.g_frmObstacle[1].frames().size());
		idle(2900);
		assertTrue(onStage() instanceof SplashScene);
		idle(200);
		assertTrue(onStage() instanceof MainScene);
		assertEquals(ads + 1, Chartboost.sharedChartboost().getInterstitialsShown());
	}

	@Test
	public void mainMenuOpensEachPart() {
		MainScene main = toMainMenu();
		ShadowActivity shadow = shadowOf(activity);
		// Drains the leaderboard screen started at launch, so the next read sees only the one
		// opened by the score button.
		shadow.getNextStartedActivityForResult();
		tap(main.m_mScore);
		assertEquals(LEADERBOARDS, shadow.getNextStartedActivityForResult().intent.getAction());
		tap(main.m_mFree);
		// Exactly 1, because requestTapjoyConnect in onCreate made a fresh instance with a count
		// of zero.
		assertEquals(1, TapjoyConnect.getTapjoyConnectInstance().getOffersShown());
		int more = Chartboost.sharedChartboost().getMoreAppsShown();
		tap(main.m_mMore);
		assertEquals(more + 1, Chartboost.sharedChartboost().getMoreAppsShown());
		tap(main.m_mFB);
		assertEquals(Uri.parse(activity.getString(R.string.facebook_page)), shadow.getNextStartedActivity().getData());
		tap(main.m_mTW);
		assertEquals(Uri.parse(activity.getString(R.string.twitter_page)), shadow.getNextStartedActivity().getData());
		tap(main.m_mBuy);
		assertTrue(onStage() instanceof BuyScene);
		tap(((BuyScene) onStage()).m_iClose);
		tap(((MainScene) onStage()).m_mStart);
		assertTrue(onStage() instanceof SelectScene);
	}

	@Test
	public void anOwnedFishStartsTheGameAndALockedOneOpensItsPurchase() {
		Global.g_nCoin = 3;
		tap(toMainMenu().m_mStart);
		SelectScene select = (SelectScene) onStage();
		assertEquals("Coins: 3", select.m_lbtCoins.getString());
		assertTrue(select.m_sLock[1].getVisible() && select.m_sPrice[1].getVisible());
		// Fish 2 belongs to g_sSKUID[1], since SKU i unlocks fish i + 1; billing is unavailable,
		// so the tap ends in the error alert and nothing is unlocked.
		tap(select.m_iFish[2]);
		assertEquals("Error purchasing: Billing service unavailable on device.", alertMessage());
		assertFalse(Global.g_bSKU[1]);
		assertTrue(onStage() instanceof SelectScene);
		tap(select.m_iFish[0]);
		assertTrue(onStage() instanceof GameScene);
		assertEquals(0, Global.g_nFishType);
		// Fish 0 plays with one life; the later tests give fish 1 two lives and fish 3 three.
		assertEquals(1, Global.g_iLives);
	}

	@Test
	public void aTapFlapsGravityPullsDownAndFallingOffOpensThePopup() {
		GameScene game = startGame(0);
		float start = fishY(game);
		// Before the first tap the fish hangs still. A tap lifts it, gravity then takes it below
		// its start, and by 2.1 s it is off the bottom with the popup up and the fish frozen.
		idle(500);
		assertEquals(start, fishY(game), 0);
		flap();
		idle(100);
		assertTrue(fishY(game) > start);
		idle(1000);
		assertTrue(fishY(game) < start);
		idle(1000);
		assertTrue(game.m_sPopup.getVisible() && game.m_iNo.getVisible());
		float end = fishY(game);
		idle(500);
		assertEquals(end, fishY(game), 0);
	}

	@Test
	public void passingPairsScoresWhileThePairsScrollAndRespawn() {
		GameScene game = startGame(0);
		float firstPair = game.m_sObstacle[0].getPosition().x;
		// Flies at each gap until three pairs are passed or 8 s go by.
		fly(game, 8000, FlappyBirdActivityTest::nextGap, () -> game.m_iScore == 3);
		assertEquals(3, game.m_iScore);
		assertEquals("Score: " + game.m_iScore, game.m_lbtScore.getString());
		assertEquals(1, Global.g_iLives);
		assertTrue(game.m_sObstacle[0].getPosition().x > game.m_sBirdSprite.getPosition().x);
		// The first pair has moved past or been placed again ahead of the fish.
		assertTrue(game.m_sObstacle[0].getPosition().x != firstPair);
	}

	@Test
	public void aHitCostsALifeWithGraceAndTheLastLifeStopsTheScroll() {
		Global.g_bSKU[0] = true;
		GameScene game = startGame(1);
		assertEquals(2, Global.g_iLives);
		// Fish 1 is drawn at 0.9 of the x scale.
		assertEquals(Global.G_SCALEX * 0.9f, game.m_sBirdSprite.getScaleX(), 1e-4);
		// The ceiling lies above every gap, so flying along it hits each pair.
		fly(game, 4000, g -> Global.G_SHEIGHT, () -> Global.g_iLives < 2);
		assertEquals(1, Global.g_iLives);
		assertEquals("Lives: 1", game.m_lbtLives.getString());
		// For 500 ms after a hit, further hits along the ceiling cost no life.
		fly(game, 500, g -> Global.G_SHEIGHT, () -> false);
		assertEquals(1, Global.g_iLives);
		fly(game, 4000, g -> Global.G_SHEIGHT, () -> Global.g_iLives < 1);
		assertEquals(0, Global.g_iLives);
		// At zero lives the scroll stops and touches are turned off, and the popup follows within
		// 3 s.
		assertEquals(0, game.m_fSpeedX, 0);
		assertFalse(game.isTouchEnabled());
		idle(3000);
		assertTrue(game.m_sPopup.getVisible());
	}

	@Test
	public void pauseResumeMusicAndMenu() {
		GameScene game = startGame(0);
		flap();
		idle(100);
		tap(game.m_mPause);
		float paused = fishY(game);
		flap();
		idle(500);
		// While paused the fish stays put, even when flapped.
		assertEquals(paused, fishY(game), 0);
		assertTrue(game.m_mResume.getVisible() && game.m_mMenu.getVisible());
		tap(game.m_mResume);
		idle(500);
		assertTrue(fishY(game) != paused);
		tap(game.m_mMusic);
		assertTrue(Global.g_bMusicMute);
		// Mute sets the effects volume to 0; unmute is checked by the sounds volume returning to
		// 1.
		assertEquals(0f, SoundEngine.sharedEngine().getEffectsVolume(), 0);
		tap(game.m_mMusic);
		assertFalse(Global.g_bMusicMute);
		assertEquals(1f, SoundEngine.sharedEngine().getSoundsVolume(), 0);
		tap(game.m_mPause);
		tap(game.m_mMenu);
		assertTrue(onStage() instanceof MainScene);
		// Leaving for the menu clears g_lGameLayer, which onPurchased checks for null.
		assertNull(Global.g_lGameLayer);
	}

	@Test
	public void yesContinuesForOneCoinWithTwoLivesAndThePauseStillWorks() {
		Global.g_nCoin = 1;
		GameScene game = startGame(0);
		fallToPopup(game);
		tap(game.m_iYes);
		assertEquals(0, Global.g_nCoin);
		// The spent coin is already saved under "Coin"; a value of -1 would mean nothing was
		// stored.
		assertEquals(0, prefs().getInt("Coin", -1));
		assertEquals(2, Global.g_iLives);
		assertFalse(game.m_sPopup.getVisible());
		float resumed = fishY(game);
		idle(200);
		assertTrue(fishY(game) != resumed);
		tap(game.m_mPause);
		assertTrue(game.m_mResume.getVisible());
	}

	@Test
	public void yesDoesNothingWithoutCoins() {
		GameScene game = startGame(0);
		fallToPopup(game);
		// With zero coins Yes is disabled, so CCMenu.activateItemAt skips it and the tap changes
		// nothing.
		assertFalse(game.m_iYes.isEnabled());
		tap(game.m_iYes);
		assertTrue(game.m_sPopup.getVisible());
		assertEquals(0, Global.g_nCoin);
	}

	@Test
	public void thePopupsBuyOpensTheCoinPanelAndCloseReturns() {
		GameScene game = startGame(0);
		fallToPopup(game);
		tap(game.m_iBuy);
		assertTrue(game.m_iClose.getVisible() && !game.m_sPopup.getVisible());
		tap(game.m_iCoin[0]);
		assertEquals("Error purchasing: Billing service unavailable on device.", alertMessage());
		tap(game.m_iFree);
		assertEquals(1, TapjoyConnect.getTapjoyConnectInstance().getOffersShown());
		// The prefix followed by 5 is consumed and parsed to 5 coins, and the open coin panel
		// updates its label.
		paid(Global.g_sSKUCoinID + 5);
		assertEquals("Coins: 5", game.m_lbtCoins.getString());
		tap(game.m_iClose);
		// Yes becomes enabled once there is a coin to spend.
		assertTrue(game.m_sPopup.getVisible() && game.m_iYes.isEnabled());
		assertFalse(game.m_iClose.getVisible());
	}

	@Test
	public void resultsKeepTheBestScoreAndLeadOn() {
		GameScene game = startGame(0);
		fly(game, 4000, FlappyBirdActivityTest::nextGap, () -> game.m_iScore == 1);
		GameEndScene end = toResults(game);
		assertEquals(1, Global.maxScore);
		assertEquals(1, prefs().getInt("Score", -1));
		// The score and the best are both 1, so the label set is {1}; after a second run scoring 0
		// it is {1, 0}, and the saved best stays 1.
		assertEquals(Collections.singleton("1"), new HashSet<String>(labels(end)));
		tap(end.m_mRestart);
		end = toResults((GameScene) onStage());
		assertEquals(1, prefs().getInt("Score", -1));
		assertEquals(new HashSet<String>(Arrays.asList("1", "0")), new HashSet<String>(labels(end)));
		tap(end.m_mScore);
		// The score button on the results submits the best to the GamesClient, which keeps the
		// highest value.
		assertEquals(Long.valueOf(1), activity.getGamesClient().getBestScore(activity.getString(R.string.leaderboard)));
		tap(end.m_mMain);
		assertTrue(onStage() instanceof MainScene);
	}

	@Test
	public void theResultIsSharedAsAPicture() {
		GameEndScene end = toResults(startGame(0));
		File picture = new File(Environment.getExternalStorageDirectory(), "scores.png");
		ShadowActivity shadow = shadowOf(activity);
		tap(end.m_mFB);
		// The share first writes the picture to scores.png in external storage.
		assertTrue(picture.isFile());
		Intent facebook = shadow.getNextStartedActivity();
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals(Uri.fromFile(picture), facebook.getParcelableExtra(Intent.EXTRA_STREAM));
		tap(end.m_mTW);
		assertEquals("com.twitter.android", shadow.getNextStartedActivity().getPackage());
		tap(end.m_mML);
		// The e-mail share goes through a chooser, whose EXTRA_INTENT holds the send intent.
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", mail.getType());
		assertEquals(Uri.fromFile(picture), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		// With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
		// that no activity resolves, so the next Facebook share fails into the alert.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(end.m_mFB);
		assertEquals("The app to share with is not installed.", alertMessage());
	}

	@Test
	public void theLeaderboardSignsInAtStartAndGetsTheSavedBest() {
		Global.maxScore = 7;
		launch(FlappyBirdActivity.class);
		// Stores a best of 7, so the relaunch loads it after maxScore is zeroed.
		Global.saveGameInfo();
		controller.pause().stop().destroy();
		Global.maxScore = 0;
		MainScene main = toMainMenu();
		ShadowActivity.IntentForResult atStart = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LEADERBOARDS, atStart.intent.getAction());
		// The start-up leaderboard screen is started with request code 5001.
		assertEquals(5001, atStart.requestCode);
		tap(main.m_mScore);
		assertEquals(Long.valueOf(7), activity.getGamesClient().getBestScore(activity.getString(R.string.leaderboard)));
	}

	@Test
	public void aPlaceholderAppIdRefusesToSignIn() {
		launch(PlaceholderIdActivity.class);
		assertFalse(activity.isSignedIn());
		assertEquals("Sample not set up correctly. See README.", alertMessage());
		idle(3000);
		// Later, the score button neither signs in nor opens a leaderboard.
		tap(((MainScene) onStage()).m_mScore);
		assertFalse(activity.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void coinPacksAnswerUnpaidAndAPaidPackAddsItsCoins() {
		tap(toMainMenu().m_mBuy);
		BuyScene buy = (BuyScene) onStage();
		tap(buy.m_iCoin[6]);
		assertEquals("Error purchasing: Billing service unavailable on device.", alertMessage());
		assertEquals(0, Global.g_nCoin);
		tap(buy.m_iFree);
		assertEquals(1, TapjoyConnect.getTapjoyConnectInstance().getOffersShown());
		// g_nPCoinCnt[2] is a 20-coin pack, as the following asserts show.
		paid(Global.g_sSKUCoinID + Global.g_nPCoinCnt[2]);
		assertEquals(20, Global.g_nCoin);
		assertEquals(20, prefs().getInt("Coin", 0));
		assertEquals("Coins: 20", buy.m_lbtCoins.getString());
		tap(buy.m_iClose);
		assertTrue(onStage() instanceof MainScene);
	}

	@Test
	public void aPaidFishIsUnlocked() {
		tap(toMainMenu().m_mStart);
		SelectScene select = (SelectScene) onStage();
		paid(Global.g_sSKUID[2]);
		assertTrue(Global.g_bSKU[2]);
		assertTrue(prefs().getBoolean(Global.g_sSKUID[2], false));
		// m_sLock is indexed like the SKUs, so m_sLock[2] is the lock of fish 3.
		assertFalse(select.m_sLock[2].getVisible());
		assertEquals(0, Global.g_nCoin);
		tap(select.m_iFish[3]);
		assertEquals(3, Global.g_nFishType);
		assertEquals(3, Global.g_iLives);
	}

	@Test
	public void progressIsRestoredOnTheNextStart() {
		launch(FlappyBirdActivity.class);
		paid(Global.g_sSKUCoinID + 40);
		paid(Global.g_sSKUID[0]);
		controller.pause().stop().destroy();
		freshProcess();
		// Set to 9 before the relaunch to show that loading replaces the coin count rather than
		// adding to it: 40 comes back, not 49.
		Global.g_nCoin = 9;
		launch(FlappyBirdActivity.class);
		assertEquals(40, Global.g_nCoin);
		assertTrue(Global.g_bSKU[0]);
		assertFalse(Global.g_bSKU[1]);
	}
}
