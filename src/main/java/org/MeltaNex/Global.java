/*
 * Holds the game's shared static state and the helpers that build scaled cocos2d nodes, play
 * sounds, persist progress and show ads. Screen positions are written in a 512x288 design space
 * with a top-left origin. getX and getY map them to pixels, and setScale resizes nodes by G_SCALEX
 * and G_SCALEY, so init must run once the director's window size is known and before any node is
 * built. Scenes read and write the static fields directly. loadGameInfo and saveGameInfo move the
 * best score, the three fish purchases and the coin count to and from the Game_info preferences.
 */
package org.MeltaNex;

import android.content.Context;
import android.content.SharedPreferences;

import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Global {
	static final String		TAG							  = "FlappyNemo";
	static final int		RC_REQUEST					  = 10001;
	public static final int RATIO_XY					 = 0;
	public static final int RATIO_X						 = 1;
	public static final int RATIO_Y						 = 2;
	public static boolean	ENABLE_LIVES				 = true;
	public static boolean	DEBUG_MODE					 = false;
	public static int		LIVES_COUNT					 = 2;
	public static final int	OBSTACLE_COUNT			   = 1;
	public static int		UNLOCK_LEVEL				 = 0;
	public static final int	D_EASY						  = 0;
	public static final int	D_MEDIUM					  = 1;
	public static final int	D_HARD						  = 2;
	static final int		Ground_Y_Pos				  = 260;
	public static int		g_iLives;
	public static boolean	g_bIsMain					   = false;
	public static final float	G_ORG_WIDTH				 = 512f;
	public static final float	G_ORG_HEIGHT			= 288f;
	public static float		G_SWIDTH;
	public static float		G_SHEIGHT;
	/**
	 * These run at class load, when G_SWIDTH and G_SHEIGHT are still 0, so both scale factors stay
	 * 0 until init recomputes them.
	 */
	public static float		G_SCALEX					= G_SWIDTH / G_ORG_WIDTH;
	public static float		G_SCALEY					= G_SHEIGHT / G_ORG_HEIGHT;
	public static CGSize	deviceSize;
	public static boolean	g_bMusicMute					 = false;
	public static boolean	g_bSoundMute					  = true;
	public static boolean	g_bIsTimeMode				 = false;
	public static int		g_nCoin				   = 0;
	public static int		g_nDifficulty		   = 0; // 难度
	public static int		g_nCurrentLevel		   = 0; // 当前关卡
	public static int		g_nTotalScore		  = 0; // 游戏总分数
	public static int		g_nFishType		  = 0; // 鱼的类型
	public static final String PREFS				   = "Game_info";
	public static final String TAPJOY_ID		  = "YOUR_TAPJOY_APP_ID";
	public static final String TAPJOY_KEY		 = "YOUR_TAPJOY_SECRET_KEY";
	public static final String CHARTBOOST_ID	  = "YOUR_CHARTBOOST_APP_ID";
	public static final String CHARTBOOST_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	public static int		g_nFishCnt		 = 4;
	/**
	 * Per-fish tables are indexed by fish type 0 to 3, matching g_nFishCnt, so each array must
	 * keep four entries.
	 */
	public static int[]		g_nFishSpeed		 = { 2, 3, 4, 1 };
	public static int[]		g_nFishLife		  = { 1, 2, 2, 3 };
	public static float[]	g_fFishSize		  = { 1.0f, 4.0f, 3.0f, 2.0f };
	/**
	 * Entry i unlocks fish type i + 1, since fish 0 needs no purchase. These IDs also serve as the
	 * preference keys for ownership.
	 */
	public static String[]	g_sSKUID			 = { "org.meltanex.orca", "org.meltanex.shark",
			"org.meltanex.turtle" };
	/**
	 * Ownership flags run parallel to g_sSKUID and are read and written by loadGameInfo and
	 * saveGameInfo.
	 */
	public static boolean[]  g_bSKU			   = new boolean[3];
	public static String	 g_sSKUCoinID		 = "org.meltanex.coin";
	public static int[]		  g_nPCoinCnt		= { 5, 10, 20, 40, 100, 400, 1000 };
	/**
	 * Holds one animation per fish type; SelectScene runs g_frmBird[i] forever on the sprite for
	 * fish i.
	 */
	public static CCAnimation[] g_frmBird			 = new CCAnimation[g_nFishCnt];
	public static CCAnimation[] g_frmObstacle		 = new CCAnimation[2];
	public static SelectScene	g_lSelect			 = null;
	public static GameScene		g_lGameLayer		  = null;
	public static BuyScene		g_lBuy				  = null;
	public static FlappyBirdActivity g_Activity		 = null;
	public static FlappyBirdActivity MainActivity	 = null;
	public static SoundEngine	 g_sSoundEngin		= SoundEngine.sharedEngine();
	public static int			maxScore		   = 0;
	/* 各种工厂 */

	/**
	 * 根据原始512*288的坐标，找到实际的x坐标
	 * 
	 * @param x
	 *            512x288坐标中的x
	 */
	public static float getX(float x) {
		// Scales linearly from design width to screen width; with a 1024-pixel-wide window,
		// getX(210) = 1024 * 210 / 512 = 420.
		return (G_SWIDTH * x / G_ORG_WIDTH);
	}

	/**
	 * 根据原始512*288的坐标（原点在左上角），找到实际的y坐标
	 * 
	 * @param y
	 *            512x288坐标中的y
	 */
	public static float getY(float y) {
		// Also flips the axis, because cocos2d puts the origin at the bottom left; with a
		// 576-pixel-high window, getY(250) = 576 - 576 * 250 / 288 = 76.
		return (G_SHEIGHT - G_SHEIGHT * y / G_ORG_HEIGHT);
	}

	// 创建Sprite
	public static CCSprite newSprite(String spriteName, float x, float y, CCNode target, int zOrder,
			int nRatio) {
		// Appends .png to the name, applies the scale mode and adds the sprite to target, so
		// callers must not add it again.
		CCSprite sprite = CCSprite.sprite(spriteName + ".png");
		setScale(sprite, nRatio);
		sprite.setPosition(CGPoint.ccp(x, y));
		target.addChild(sprite, zOrder);
		return sprite;
	}

	// 创建Label
	public static CCLabel newLabel(String str, String fontName, int fontsize, ccColor3B color, float x,
			float y, CCNode target, int zOrder, int nRatio) {
		CCLabel label = CCLabel.makeLabel(str, fontName, fontsize);
		label.setPosition(x, y);
		label.setColor(color);

		setScale(label, nRatio);
		target.addChild(label, zOrder);
		return label;
	}

	public static CCMenuItemImage newButton(String btnName, float x, float y, CCNode target,
			String selector, boolean isOneImage, int nRatio) {
		CCMenuItemImage mItem = null;
		// With isOneImage the same file is both normal and pressed image, so the button shows no
		// press state; otherwise the _normal and _pressed files under btn/ are used. target only
		// receives the selector callback, because the item is not added to it and the caller must
		// put it in a CCMenu.
		if (isOneImage)
			mItem = CCMenuItemImage.item("btn/btn_" + btnName + ".png",
					"btn/btn_" + btnName + ".png", target, selector);
		else
			mItem = CCMenuItemImage.item("btn/btn_" + btnName + "_normal.png", "btn/btn_" + btnName
					+ "_pressed.png", target, selector);
		setScale(mItem, nRatio);
		mItem.setPosition(x, y);
		return mItem;
	}

	public static CCMenuItemImage newButton1(String normalImage, String pressedImage, float x, float y,
			CCNode target, String selector, int nRatio) {
		// The normal image is passed a third time as the disabled image.
		CCMenuItemImage mItem = CCMenuItemImage.item(normalImage, pressedImage, normalImage, target,
				selector);
		setScale(mItem, nRatio);
		mItem.setPosition(x, y);
		return mItem;
	}

	public static CCMenuItemToggle newToggleButton(String btnName, float x, float y, CCNode target,
			String selector, boolean isOneImage, int nRatio) {
		CCMenuItemImage mItem1 = null, mItem2 = null;
		if (isOneImage) {
			// In one-image mode the music mute flag decides which picture is the first state, so
			// the toggle opens on the _pressed image while music is muted and on the _normal image
			// otherwise.
			if (g_bMusicMute)// mute and unmute
			{
				mItem2 = CCMenuItemImage.item("btn/btn_" + btnName + "_normal.png", "btn/btn_" + btnName
						+ "_normal.png");
				mItem1 = CCMenuItemImage.item("btn/btn_" + btnName + "_pressed.png", "btn/btn_" + btnName
						+ "_pressed.png");
			} else {
				mItem1 = CCMenuItemImage.item("btn/btn_" + btnName + "_normal.png", "btn/btn_" + btnName
						+ "_normal.png");
				mItem2 = CCMenuItemImage.item("btn/btn_" + btnName + "_pressed.png", "btn/btn_" + btnName
						+ "_pressed.png");
			}
		} else {
			// In two-image mode each state shows the other state's picture while pressed.
			mItem1 = CCMenuItemImage.item("btn/btn_" + btnName + "_normal.png", "btn/btn_" + btnName
					+ "_pressed.png");
			mItem2 = CCMenuItemImage.item("btn/btn_" + btnName + "_pressed.png", "btn/btn_" + btnName
					+ "_normal.png");
		}
		CCMenuItemToggle mToggle = CCMenuItemToggle.item(target, selector, mItem1, mItem2);
		setScale(mToggle, nRatio);
		mToggle.setPosition(x, y);
		return mToggle;
	}

	public static CCSpriteFrame getSpriteFromAnimation(CCAnimation ani, int index) {
		// The index must lie within the animation's frame list, or get throws.
		ArrayList<CCSpriteFrame> frame = ani.frames();
		return frame.get(index);
	}

	public static void setScale(CCNode node, int nRatio) {
		// RATIO_XY stretches each axis on its own, while RATIO_X and RATIO_Y scale both axes by
		// one factor to keep the aspect ratio. Any other value leaves the node's scale untouched.
		if (nRatio == RATIO_XY) {
			node.setScaleX(G_SCALEX);
			node.setScaleY(G_SCALEY);
		} else if (nRatio == RATIO_X) {
			node.setScale(G_SCALEX);
		} else if (nRatio == RATIO_Y) {
			node.setScale(G_SCALEY);
		}
	}

	public static void init() {
		// An 800x480 window gives G_SCALEX = 800 / 512 = 1.5625 and G_SCALEY = 480 / 288, about
		// 1.667.
		G_SWIDTH = CCDirector.sharedDirector().winSize().width;
		G_SHEIGHT = CCDirector.sharedDirector().winSize().height;
		G_SCALEX = G_SWIDTH / G_ORG_WIDTH;
		G_SCALEY = G_SHEIGHT / G_ORG_HEIGHT;
	}

	public static CCAnimation newAnimation(String sName, int nStartNum, int nFrameNum,
			boolean isAscending, float fDelayPerUnit) {
		// Frame files are sName plus a zero-padded index: 000 before indices below 10 and 00
		// before 10 to 99. So newAnimation("fish", 1, 3, true, d) loads fish0001.png to
		// fish0003.png, and false loads the same files in reverse order.
		CCAnimation aniFrame = CCAnimation.animation("ani", fDelayPerUnit);
		if (isAscending) {
			for (int i = nStartNum; i < nStartNum + nFrameNum; i++) {
				if (i < 10) {
					aniFrame.addFrame(sName + "000" + i + ".png");
				} else {
					aniFrame.addFrame(sName + "00" + i + ".png");
				}
			}
		} else {
			for (int i = nStartNum + nFrameNum - 1; i >= nStartNum; i--) {
				if (i < 10) {
					aniFrame.addFrame(sName + "000" + i + ".png");
				} else {
					aniFrame.addFrame(sName + "00" + i + ".png");
				}
			}

		}
		return aniFrame;

	}
	
	public static void playEffect(int resId) {
		// The director's activity context is used to resolve the raw resource ID.
		SoundEngine.sharedEngine().playEffect(
				CCDirector.sharedDirector().getActivity().getApplicationContext(), resId);
	}
	
	public static void SetVolume(Boolean bMute){
		// Muting sets both effects and background volume to 0; unmuting restores both to full.
		if(bMute == false){
			SoundEngine.sharedEngine().setEffectsVolume(1.0f);
			SoundEngine.sharedEngine().setSoundVolume(1.0f);
		}
		else{
			SoundEngine.sharedEngine().setEffectsVolume(0.0f);
			SoundEngine.sharedEngine().setSoundVolume(0.0f);
		}
	}
	
	public static void Playbackground(int resId) {
		// The true flag makes the background track loop.
		SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), resId, true);
	}
	
	public static void loadGameInfo(){
		SharedPreferences _sharedPref;
		_sharedPref = CCDirector.sharedDirector().getActivity().getSharedPreferences( Global.PREFS, Context.MODE_PRIVATE);
		// Key "0" is written only by saveGameInfo, so before the first save every field keeps its
		// current value.
		if(_sharedPref.getBoolean( String.valueOf(0), false)){
			maxScore = _sharedPref.getInt( "Score", 0);
			// The bound of 3 matches the lengths of g_sSKUID and g_bSKU.
			for(int i = 0; i < 3; i ++ ){
				g_bSKU[i] = _sharedPref.getBoolean(g_sSKUID[i], false);
			}
			g_nCoin = _sharedPref.getInt("Coin", 0);
		}
	}
	
	public static void saveGameInfo(){
		SharedPreferences _sharedPref;
		_sharedPref = CCDirector.sharedDirector().getActivity().getSharedPreferences( Global.PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _sharedPref.edit();
		// Marks the preferences as saved so loadGameInfo will read them.
		editor.putBoolean( String.valueOf(0), true);
		editor.putInt( "Score", maxScore);
		for(int i = 0; i < 3; i ++ ){
			editor.putBoolean(g_sSKUID[i], g_bSKU[i]);
		}
		editor.putInt("Coin", g_nCoin);
		// commit writes synchronously, so the values are stored when this returns.
		editor.commit();
	}
	
	public static void showAds(){
		// Shows the cached interstitial, then caches another for the next call.
		Chartboost.sharedChartboost().showInterstitial();
		Chartboost.sharedChartboost().cacheInterstitial();
	}
	
	public static void showBanner(){
	}
	
	public static void hideBanner(){
	}
	
	//in-app
    public static String PUBLIC_KEY   = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static String    SKU_Lives3    = "org.flappynemo.morelives";
}
