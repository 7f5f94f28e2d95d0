/*
 * Runs one round of a tap-to-swim side-scroller on a cocos2d layer and drives its pause, continue
 * and coin-purchase popups. The constructor builds every sprite and button in createBackground.
 * Then initVariable places the obstacles and schedules Update every 0.05 s. Update stays idle
 * until the first tap in ccTouchesBegan stops the idle bobbing. Each tick, Update applies the
 * fish's vertical speed, scrolls and recycles three obstacle pairs, counts score and tests hits
 * against an invisible hitbox. Losing the last life stops scrolling and the fish sinks, after
 * which gameEnd opens the choices handled by onPopup and onCoin; lives, coins and this layer's
 * reference are shared through Global.
 */
package org.MeltaNex;

import android.util.Log;
import android.view.MotionEvent;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameScene extends CCLayer{
	
	/**
	 * Invisible copy of the fish image at half the fish's scale; Update moves it onto the fish
	 * each tick and collisions test its bounding box, so a hit needs more overlap than the visible
	 * sprite shows.
	 */
	CCSprite m_sBirdArea;
	CCSprite m_sBirdSprite;	
	CCSprite m_sTapSprite;
	/**
	 * Three obstacle pairs: even indexes are upper pieces, and each odd index is the lower piece
	 * sharing its x with the even index before it.
	 */
	CCSprite m_sObstacle[] = new CCSprite[6];
	CCSprite m_sGroundSprite[] = new CCSprite[2];
	CCSprite m_sPopup;
	CCSprite m_sBuy;
	/**
	 * Handle of the idle bobbing action; while it is non-null the round has not started, Update
	 * returns at once, and the first tap stops and clears it.
	 */
	CCAction m_aUpDownAction;
	/**
	 * Gap centres stored per obstacle index; only indexes 0 to 5 are written here.
	 */
	CGPoint m_gCenPos[] = new CGPoint[10];
	
	float m_fSpeedX;
	float m_fSpeedY;
	/**
	 * Ticks since the last tap; Update multiplies the downward pull by it, and a tap resets it to
	 * 0.
	 */
	int m_iPastTime;    
	/**
	 * Per-pair counter that narrows the gap; it ends at 2 after initVariable.
	 */
	int m_iObstacleCnt;  
	int m_iOvercomedObstacle;
	int m_iScore;
	float m_fTime;
	/**
	 * Grace counter after a hit or a continue; while it is above 0 the hit test is skipped.
	 */
	int   m_iRecurrenceTime;
			
	CCMenuItemImage m_mPause;
	CCMenuItemImage m_mResume;
	CCMenuItemImage m_mMenu;
	CCMenuItemImage m_mPlay;
	CCMenuItemToggle m_mMusic;
	
	CCMenuItemImage m_iYes;
	CCMenuItemImage m_iNo;
	CCMenuItemImage m_iBuy;
	
	CCMenu menu;
	
	CCLabel m_lbtScore;
	CCLabel m_lbtLives;
	CCLabel m_lbtCoins;
		
	CCMenuItemImage m_iCoin[] = new CCMenuItemImage[7];
	CCMenuItemImage m_iClose;
	CCMenuItemImage m_iFree;
	
	//////////////Game Control/////////////////

	CCColorLayer 	m_lColorLayer;
	GameEndScene 	m_lGameEndLayer;
	/**
	 * A new gap centre is INITIAL_VAL plus a random whole number below RANDOM_VAL, so 105 to 209.
	 */
	private static final int INITIAL_VAL = 105;
	private static final int  RANDOM_VAL 	= 105;
	/**
	 * Half the gap height, before m_iObstacleCnt is subtracted.
	 */
	private static final int	THRESHOLD			= 35;
	/**
	 * Starting y for the obstacle sprites before initVariable moves them to their gap edges.
	 */
	private static 		 int 	Y_Val					= 0;
	
	
	public GameScene()
	{
		setIsTouchEnabled(true);		
		Global.g_bIsMain = false;
		// createBackground has to run first because initVariable starts actions on, and hides,
		// sprites and buttons that it creates.
		createBackground();
		initVariable();
		
		// Published so other code can reach the live layer; onExit sets it back to null.
		Global.g_lGameLayer = this;
	}
	/**
	 * Redraws both counters from Global after a purchase or a continue has changed them.
	 */
	public void refreshPurchase()
	{
		m_lbtLives.setString("Lives: " + String.valueOf(Global.g_iLives));
		m_lbtCoins.setString("Coins: " + String.valueOf(Global.g_nCoin));
	}
	public void initVariable()
	{
		// Frame animation for the chosen fish type, run apart from the bobbing so stopping one
		// leaves the other going.
		m_sBirdSprite.runAction( CCRepeatForever.action( CCAnimate.action(Global.g_frmBird[Global.g_nFishType] ) ) );
		
		// 20 units up then down over one second, repeated; the returned action is kept so the
		// first tap can stop it.
		m_aUpDownAction = m_sBirdSprite.runAction( CCRepeatForever.action( CCSequence.actions( 
																CCMoveBy.action(0.5f, CGPoint.ccp(0,20 * Global.G_SCALEY)), 
																CCMoveBy.action(0.5f, CGPoint.ccp(0,-20 * Global.G_SCALEY))
															) ) );
		
		
		m_mResume.setIsEnabled(false);
		m_mResume.setVisible(false);
		m_mMenu.setIsEnabled(false);
		m_mMenu.setVisible(false);		
		m_mPlay.setIsEnabled(false);
		m_mPlay.setVisible(false);		
		////////////////Game Control Init///////////////////
		
		Global.g_iLives = Global.g_nFishLife[Global.g_nFishType];
		
		// Lives come from the per-fish table; with lives disabled they start at 0, so the first
		// hit takes them to -1 and ends the run.
		if(!Global.ENABLE_LIVES)
			Global.g_iLives = 0;
		
		m_lbtLives.setString("Lives:" + Global.g_iLives);
		m_lbtCoins.setString("Coins: " + Global.g_nCoin);
		
		// Upper pieces anchor at their bottom edge and lower pieces at their top edge, so each y
		// set below is a gap edge and the piece extends away from the gap.
		m_sObstacle[0].setAnchorPoint( 0.50f, 0.0f);
		m_sObstacle[1].setAnchorPoint( 0.50f, 1.0f);
		m_sObstacle[2].setAnchorPoint( 0.50f, 0.0f);
		m_sObstacle[3].setAnchorPoint( 0.50f, 1.0f);
		m_sObstacle[4].setAnchorPoint( 0.50f, 0.0f);
		m_sObstacle[5].setAnchorPoint( 0.50f, 1.0f);
		
		m_iObstacleCnt = 0;
		
		// iCenterY is the gap centre, in the range 105..209. The gap narrows as m_iObstacleCnt
		// grows: 70, 66 and 62 units for the three pairs.
		int iCenterY = (int)(Math.random() * RANDOM_VAL) + INITIAL_VAL;
		m_sObstacle[ 0].setPosition( m_sObstacle[ 0].getPosition().x, (THRESHOLD - m_iObstacleCnt * 2 + iCenterY)* Global.G_SCALEY);
		m_sObstacle[ 1].setPosition( m_sObstacle[ 1].getPosition().x, (iCenterY - (THRESHOLD - m_iObstacleCnt * 2))* Global.G_SCALEY);
		m_gCenPos[0] = CGPoint.ccp(m_sObstacle[0].getPosition().x, iCenterY* Global.G_SCALEY);
		m_gCenPos[1] = CGPoint.ccp(m_sObstacle[1].getPosition().x, iCenterY* Global.G_SCALEY);
		
		m_iObstacleCnt++;
		iCenterY = (int)(Math.random() * RANDOM_VAL) + INITIAL_VAL;
		m_sObstacle[ 2].setPosition( m_sObstacle[ 2].getPosition().x, (THRESHOLD - m_iObstacleCnt * 2 + iCenterY)* Global.G_SCALEY);
		m_sObstacle[ 3].setPosition( m_sObstacle[ 3].getPosition().x, (iCenterY - (THRESHOLD - m_iObstacleCnt * 2))* Global.G_SCALEY);
		m_gCenPos[2] = CGPoint.ccp(m_sObstacle[2].getPosition().x, iCenterY* Global.G_SCALEY);
		m_gCenPos[3] = CGPoint.ccp(m_sObstacle[3].getPosition().x, iCenterY* Global.G_SCALEY);
		m_iObstacleCnt++;
		iCenterY = (int)(Math.random() * RANDOM_VAL) + INITIAL_VAL;
		m_sObstacle[ 4].setPosition( m_sObstacle[ 4].getPosition().x, (THRESHOLD - m_iObstacleCnt * 2 + iCenterY)* Global.G_SCALEY);
		m_sObstacle[ 5].setPosition( m_sObstacle[ 5].getPosition().x, (iCenterY - (THRESHOLD - m_iObstacleCnt * 2))* Global.G_SCALEY);
		m_gCenPos[4] = CGPoint.ccp(m_sObstacle[4].getPosition().x, iCenterY* Global.G_SCALEY);
		m_gCenPos[5] = CGPoint.ccp(m_sObstacle[5].getPosition().x, iCenterY* Global.G_SCALEY);
		
		m_iPastTime = 0;		
		// 8 units per 0.05 s tick, about 160 units a second before scaling.
		m_fSpeedX 	=  8.f * Global.G_SCALEX;		
		
		// Update runs from here on but returns early until the first tap.
		schedule("Update", 0.05f); 
				
		m_iOvercomedObstacle = -1;	
		m_iScore = 0;
		
		m_fTime = 0.0f;
		m_iRecurrenceTime = 0;
		
	}
	
	public void createBackground()
	{
		Global.newSprite("bg", Global.G_SWIDTH / 2.f, Global.G_SHEIGHT / 2.f, this, -1, Global.RATIO_XY);
		
		createBubble();		
		
		// The per-type size maps to a scale factor; a size of 2 gives 0.3 + 0.3 = 0.6 times the
		// screen scale.
		float fSize = Global.g_fFishSize[Global.g_nFishType];
		
		fSize = 0.3f + fSize*0.15f;
		m_sBirdSprite = Global.newSprite("fish" + Global.g_nFishType + "_0", Global.getX(185.f), Global.getY(120.f), this,1, Global.RATIO_X);
		m_sBirdSprite.setScaleX(Global.G_SCALEX * fSize);
		m_sBirdSprite.setScaleY(Global.G_SCALEY * fSize);
		
		m_sBirdArea	 = Global.newSprite("fish" + Global.g_nFishType + "_0", Global.getX(80.f), Global.getY(230.f), this, 1, Global.RATIO_X);
		m_sBirdArea.setScaleX(m_sBirdSprite.getScaleX() * .5f);
		m_sBirdArea.setScaleY(m_sBirdSprite.getScaleY() * .5f);
		// Opacity 0 hides the hitbox while its bounding box still works with CGRect.intersects.
		m_sBirdArea.setOpacity(0);
		
		m_sTapSprite = Global.newSprite( "start_tap", Global.getX(260.f), Global.getY(120.f), this, 1, Global.RATIO_X);
		//////////Obstacle/////////////
		
		int kind = (int)(Math.random() * 1.f);
		// Math.random() is below 1, so kind is always 0 here and every pair uses the same image
		// names.
		m_sObstacle[0] = Global.newSprite( "obstacle_up" + kind, Global.getX(400.f), Global.getY(Y_Val), this, -1, Global.RATIO_XY );
		m_sObstacle[1] = Global.newSprite( "obstacle_down" + kind, Global.getX(400.f), Global.getY(Y_Val), this, -1, Global.RATIO_XY );
		
		kind = (int)(Math.random() * 1.f);
		m_sObstacle[2] = Global.newSprite( "obstacle_up" + kind, Global.getX(600.f), Global.getY(Y_Val), this, -1, Global.RATIO_XY );
		m_sObstacle[3] = Global.newSprite( "obstacle_down" + kind, Global.getX(600.f), Global.getY(Y_Val), this, -1, Global.RATIO_XY );
		
		kind = (int)(Math.random() * 1.f);
		m_sObstacle[4] = Global.newSprite( "obstacle_up" + kind, Global.getX(800.f), Global.getY(Y_Val), this, -1, Global.RATIO_XY );
		m_sObstacle[5] = Global.newSprite( "obstacle_down" + kind, Global.getX(800.f), Global.getY(Y_Val), this, -1, Global.RATIO_XY );
		
		for( int i = 0; i < 6; i ++ )
		{
			// Upper pieces use the first obstacle animation and lower pieces the second.
			CCAnimate ani = CCAnimate.action( Global.g_frmObstacle[i % 2] );
			m_sObstacle[i].runAction( CCRepeatForever.action( ani  ) );
		}
				
		// Two ground tiles 512 apart; Update scrolls them with the obstacles and snaps both back,
		// though both are hidden just below.
		m_sGroundSprite[0] = Global.newSprite( "ground", Global.getX(256.f), Global.getY(Global.Ground_Y_Pos), this, 0, Global.RATIO_XY );
		m_sGroundSprite[1] = Global.newSprite( "ground", Global.getX(768.f), Global.getY(Global.Ground_Y_Pos), this, 0, Global.RATIO_XY );
		
		///////////////////////////////
		m_sGroundSprite[0].setVisible(false);
		m_sGroundSprite[1].setVisible(false);
		// Black at alpha 150 on z 5 dims the scene for pause and game end, under the popups at 6
		// and 7 and the main menu at 10.
		m_lColorLayer = CCColorLayer.node(ccColor4B.ccc4(  0, 0, 0, 150));
		addChild(m_lColorLayer , 5);
		m_lColorLayer.setVisible(false);		 
		
		// Pause and resume share one spot and are swapped by showing and enabling one while hiding
		// and disabling the other; the centred start button also calls onClickResume.
		m_mPause  = Global.newButton( "pause", Global.getX(30.f), Global.getY(30.f), this, "onClickPause", true, Global.RATIO_X);
		m_mResume = Global.newButton( "resume", Global.getX(30.f), Global.getY(30.f), this, "onClickResume", true, Global.RATIO_X);
		m_mMenu   = Global.newButton( "menu", Global.getX(110.f), Global.getY(30.f), this, "onClickMenu", true, Global.RATIO_X);
		m_mPlay   = Global.newButton( "start", Global.G_SWIDTH / 2.f, Global.G_SHEIGHT / 2.f, this, "onClickResume", true, Global.RATIO_X);//Start Button
		m_mMusic  = Global.newToggleButton( "music", Global.getX(70.f), Global.getY(30.f), this, "onClickMusic", true, Global.RATIO_X);
		
		m_mMenu.setScale(Global.G_SCALEX * 0.45f);
		
		menu = CCMenu.menu(m_mPause, m_mResume, m_mPlay, m_mMenu, m_mMusic);
		menu.setPosition(0.f, 0.f);
		addChild(menu, 10);	
		
		m_lbtScore  = newLabel("Score: 0", 24, ccColor3B.ccWHITE, CGPoint.ccp(Global.getX(150.f), Global.getY(30.f)) );
		m_lbtScore.setAnchorPoint(.5f, .5f);
		m_lbtLives  = newLabel("Lives: 3", 18, ccColor3B.ccWHITE, CGPoint.ccp(Global.getX(450.f), Global.getY(30.f)) );
		m_lbtLives .setAnchorPoint(1, .5f);
		m_lbtCoins  = newLabel("Coins: 3", 18, ccColor3B.ccYELLOW, CGPoint.ccp(Global.getX(420.f), Global.getY(30.f)) );
		reorderChild(m_lbtCoins, 8);
		m_lbtCoins.setAnchorPoint(1, .5f);
		// Coins are shown only on the end-of-run screen; gameEnd shows this label and
		// recurrenceGame hides it again.
		m_lbtCoins.setVisible(false);
		
		if(!Global.ENABLE_LIVES)
			m_lbtLives.setOpacity(0);
		
		// Both panels are built hidden; gameEnd opens the continue popup.
		createPopup();
		showPopup(false);
		showCoinPan(false);
	}

	void 	createBubble()
	{
		// Eight bubbles spread evenly at 1/9 to 8/9 of the width.
		for( int i = 0; i < 8; i++ )
		{
			//bubble
			CCSprite sBubble = Global.newSprite("bubble" + (int)(Math.random()* 4.f+ 1.f), Global.G_SWIDTH * (i+1.f)/9.f, Global.getY(300.f), this, -1, Global.RATIO_XY );
			// Each bubble moves from y 300 to -20 in a random 1 to 4 seconds, then jumps back
			// almost at once and repeats; its x is read once, so each keeps its column.
			sBubble.runAction( CCRepeatForever.action(
										CCSequence.actions( 
												CCMoveTo.action((float)(Math.random()*3.f+ 1.f), CGPoint.ccp(sBubble.getPosition().x, Global.getY(-20.f) )),
												CCMoveTo.action(0.01f, CGPoint.ccp(sBubble.getPosition().x, Global.getY(300.f) ))
										 ) ));
		}
	}
	void	createPopup()
	{
		// Popup art sits at z 6 and its buttons at 7, above the dim layer at 5.
		m_sPopup = Global.newSprite("popup", Global.G_SWIDTH / 2.f, Global.G_SHEIGHT / 2.f, this, 6, Global.RATIO_XY);
		m_iYes  = Global.newButton("yes", Global.getX(176.f), Global.getY(195.f), this, "onPopup", true, Global.RATIO_X);
		m_iNo	= Global.newButton("no", Global.getX(256.f), Global.getY(195.f), this, "onPopup", true, Global.RATIO_X);
		m_iBuy  = Global.newButton("buy", Global.getX(336.f), Global.getY(195.f), this, "onPopup", true, Global.RATIO_X);
		
		CCMenu menuPopup = CCMenu.menu(m_iYes, m_iNo, m_iBuy);
		menuPopup.setPosition(0.f, 0.f);
		addChild(menuPopup, 7);	
		
		m_sBuy = Global.newSprite("buypan", Global.G_SWIDTH / 2.f, Global.G_SHEIGHT / 2.f, this, 6, Global.RATIO_XY);
		
		// Seven coin buttons on a 2 by 4 grid, index i*4 + j, leaving the eighth cell empty; index
		// 5 (i 1, j 1) lands at x 210.5, y 220.
		for(int i = 0; i < 2; i++)
			for(int j = 0; j < 4; j++)
			{
				int nIndex = i*4 + j;
				if(nIndex < 7)
					m_iCoin[nIndex] = Global.newButton("coin" + String.valueOf(nIndex + 1), Global.getX(117.f + j*93.5f), Global.getY(139 + i * 81), this, "onCoin", true, Global.RATIO_XY);
			}
		
		m_iClose	= Global.newButton("close", Global.getX(450.f), Global.getY(40.f), this, "onCoin", true, Global.RATIO_X);
		m_iFree		= Global.newButton("free", Global.getX(397.5f), Global.getY(200.f), this, "onCoin", true, Global.RATIO_XY);		
			
		// The loop above fills all seven slots before the whole array is handed to the menu.
		CCMenu menuBuy = CCMenu.menu(m_iCoin);
		menuBuy.addChild(m_iClose);
		menuBuy.addChild(m_iFree);
		menuBuy.setPosition(0.f, 0.f);		
		
		addChild(menuBuy, 7);	
		
	}
	/**
	 * Yes is gated on coins whether the popup is shown or hidden: with 0 or fewer it is half
	 * transparent and disabled, because Yes spends a coin in onPopup.
	 */
	void	showPopup(boolean isShow)
	{
		m_sPopup.setVisible(isShow);
		m_iBuy.setVisible(isShow);
		m_iYes.setVisible(isShow);
		m_iNo.setVisible(isShow	);
		
		if(Global.g_nCoin <= 0){
			m_iYes.setOpacity(128);
			m_iYes.setIsEnabled(false);			
		}else {
			m_iYes.setOpacity(255);
			m_iYes.setIsEnabled(true);			
		}
	}
	/**
	 * Shows or hides the coin panel together with all seven coin buttons, close and free.
	 */
	void	showCoinPan(boolean isShow)
	{
		m_sBuy.setVisible(isShow);
		for(int i = 0; i < 7; i++)
			m_iCoin[i].setVisible(isShow);
		m_iClose.setVisible(isShow);
		m_iFree.setVisible(isShow);
	}
	/**
	 * Font size scales with screen height; labels get a left-centre anchor, which callers may
	 * override.
	 */
	CCLabel		newLabel( String str, int size, ccColor3B color, CGPoint gCenPos)
	{
		CCLabel lbl;
		lbl = CCLabel.makeLabel(str, "AmericanTypewriter", size * Global.G_SCALEY );
		addChild(lbl);
		lbl.setColor( color );
		lbl.setAnchorPoint( 0, .5f );
		lbl.setPosition( gCenPos );
		return lbl;
	}
	
	
	public void onClickMusic(Object sender)
	{
		// Flips the shared mute flag and passes the new state to Global.SetVolume.
		Global.g_bMusicMute = !Global.g_bMusicMute;
		Global.SetVolume( Global.g_bMusicMute );
	}
	
	public void onClickPause(Object sender)
	{
		m_mPause.setIsEnabled(false);
		m_mPause.setVisible(false);
		m_mResume.setIsEnabled(true);
		m_mResume.setVisible(true);
		setIsTouchEnabled(false);
		
		m_mMenu.setIsEnabled(true);
		m_mMenu.setVisible(true);		
		m_mPlay.setIsEnabled(true);
		m_mPlay.setVisible(true);	
		m_lColorLayer.setVisible(true);
		
		// Stopping Update freezes the fish's fall, the obstacles and the score; only the fish's
		// own actions are paused, so other animations keep running behind the dim layer.
		unschedule("Update");
		m_sBirdSprite.pauseSchedulerAndActions();
		
	}
	
	public void onClickMenu(Object sender)
	{
		CCScene sceneObj = CCScene.node();
		sceneObj.addChild( new MainScene() );
		
		// Replaces the scene with the main menu at once, with no transition; onExit then tears
		// this layer down.
		CCDirector.sharedDirector().replaceScene( sceneObj );
	}
	
	/**
	 * Serves both the resume button and the centred start button.
	 */
	public void onClickResume(Object sender)
	{
		m_mPause.setIsEnabled(true);
		m_mPause.setVisible(true);
		m_mResume.setIsEnabled(false);
		m_mResume.setVisible(false);
		
		// Taps stay off once the last life is lost (m_fSpeedX is 0 then).
		setIsTouchEnabled(m_fSpeedX != 0);
		m_mMenu.setIsEnabled(false);
		m_mMenu.setVisible(false);	
		m_mPlay.setIsEnabled(false);
		m_mPlay.setVisible(false);
		m_lColorLayer.setVisible(false);
		// Clears every scheduled selector first so that Update ends up scheduled once, at 0.05 s.
		unscheduleAllSelectors();
		schedule("Update", 0.05f); 
		m_sBirdSprite.resumeSchedulerAndActions();
		
	}
	
	public void gameEnd()
	{
				
		// Runs once per fall, since the tick that drops the fish past the bottom unschedules
		// Update here.
		Global.playEffect(R.raw.sfx_die);
		m_lColorLayer.setVisible(true);
		m_lColorLayer.setTag(99);
		// With the main menu and the layer not taking touches, only the popup buttons respond.
		menu.setIsTouchEnabled(false);
		setIsTouchEnabled(false);
		unschedule("Update");
		m_sBirdSprite.pauseSchedulerAndActions();
		
		m_lbtLives.setVisible(false);
		// Coins show in place of lives so the player can see whether a continue is affordable.
		m_lbtCoins.setVisible(true);
		
		refreshPurchase();
		showPopup(true);
	}
	
	/**
	 * Continue after Yes in onPopup: restores the controls and puts the fish back in play with a
	 * short grace period.
	 */
	public void recurrenceGame()
	{
		removeChild(m_lGameEndLayer, true);		
		m_lbtLives.setString("Lives:" + Global.g_iLives);
		m_lbtLives.setVisible(true);		
		m_lbtCoins.setVisible(false);
		
		m_mPause.setIsEnabled(true);
		m_mPause.setVisible(true);
		m_mResume.setIsEnabled(false);
		m_mResume.setVisible(false);
		
		setIsTouchEnabled(true);
		menu.setIsTouchEnabled(true);
		
		m_mMenu.setIsEnabled(false);
		m_mMenu.setVisible(false);		
		m_mPlay.setIsEnabled(false);
		m_mPlay.setVisible(false);
		m_lColorLayer.setVisible(false);
		
		// An upward push of 5, and a slower scroll of 6 instead of the starting 8.
		m_fSpeedY = 5.f * Global.G_SCALEX;
		m_iPastTime = 0;		
		m_fSpeedX 	=  6.f * Global.G_SCALEX;	
		// Update lowers this once per obstacle visited, five or six times a tick, so 120 lasts
		// about 20 to 24 ticks, close to the one-second blink.
		m_iRecurrenceTime = 120;
		
		m_sBirdSprite.runAction( CCBlink.action(1, 5 ));
		m_sBirdSprite.runAction( CCFadeTo.action(1, 255 ));
		
		schedule("Update", 0.05f);
		m_sBirdSprite.resumeSchedulerAndActions();
		
		// The fish returns to y 140 at its fixed x, and the hitbox moves with it so the next check
		// uses the new spot.
		m_sBirdSprite.setPosition( m_sBirdSprite.getPosition().x, Global.getY(140.f) );
		m_sBirdArea.setPosition( m_sBirdSprite.getPosition() );
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);		
		
		// Only the first tap starts the round: the bobbing stops, the hint fades out, and the null
		// value lets Update run.
		if( null != m_aUpDownAction )
		{
			m_sBirdSprite.stopAction(m_aUpDownAction);
			m_aUpDownAction = null;
			m_sTapSprite.runAction(CCFadeTo.action(0.5f, 0));
		}
		
		Global.playEffect(R.raw.sfx_wing);
		
		// Each tap sets an upward speed of 6 and restarts the gravity ramp.
		m_fSpeedY = 6.f * Global.G_SCALEY;
		m_iPastTime = 0;
				
		return super.ccTouchesBegan(event);
	}
	
	public void Update(float dt) 
	{
		///////////////////Game Control Update///////////////////
				
		if(null != m_aUpDownAction) return;
		
		// Advances by a fixed 0.05 per tick, not by dt.
		m_fTime += 0.05;
		
		// The pull grows with the ticks since the last tap. With fish speed 1.5 and scale 1, a
		// tap's 6 becomes 6, 5.5, 4.5, 3, 1, then -1.5, so the fish rises for five ticks before
		// falling.
		m_fSpeedY   = (float)(m_fSpeedY - 0.5 * m_iPastTime * (Global.g_nFishSpeed[Global.g_nFishType] / 1.5f ) * Global.G_SCALEY);
		
		m_iPastTime++;		
		
		m_sBirdSprite.setPosition( CGPoint.ccpAdd( m_sBirdSprite.getPosition(), CGPoint.ccp(0, m_fSpeedY)) );
		
		// The tilt follows the direction of travel at half the angle; once m_fSpeedX is 0, a
		// falling fish gives atan2 of -90 degrees and so a 45 degree rotation.
		m_sBirdSprite.setRotation( -ccMacros.CC_RADIANS_TO_DEGREES( (float)Math.atan2( ( m_fSpeedY / 7.f), m_fSpeedX ) ) / 2 );
				
		m_sBirdArea.setPosition( m_sBirdSprite.getPosition() );
		
		for( int i = 0; i < 6; i++ )
		{
			m_sObstacle[i].setPosition( m_sObstacle[i].getPosition().x - m_fSpeedX, m_sObstacle[i].getPosition().y );
			// Only an upper piece can trigger this, because its partner shares its x but is moved
			// later in the same pass; so i + 1 stays inside the array, and the i++ below skips the
			// partner already placed.
			if( m_sObstacle[i].getPosition().x < -30.f * Global.G_SCALEX )
			{
				int iCenterY = (int)(Math.random() * RANDOM_VAL) + INITIAL_VAL;
				// The upper piece is anchored at its bottom edge and the lower piece at its top
				// edge, so the gap is 2*(THRESHOLD - m_iObstacleCnt), centred on iCenterY.
				// m_iObstacleCnt stays at 2 from initVariable, so each new gap is 66 units. For
				// example, iCenterY 150 puts the edges at 183 and 117. The 600 shift is three pair
				// spacings (400, 600, 800), which keeps the pairs 200 apart.
				m_sObstacle[ i ].setPosition( m_sObstacle[ i ].getPosition().x + Global.G_SCALEX * 600.f, (THRESHOLD - m_iObstacleCnt + iCenterY)* Global.G_SCALEY);
				m_sObstacle[i + 1].setPosition( m_sObstacle[ i ].getPosition().x, (iCenterY - (THRESHOLD - m_iObstacleCnt ))* Global.G_SCALEY);
				m_gCenPos[i] = CGPoint.ccp(m_sObstacle[i].getPosition().x + Global.G_SCALEX * 600.f, iCenterY* Global.G_SCALEY);
				m_gCenPos[i + 1] = CGPoint.ccp(m_sObstacle[i + 1].getPosition().x+ Global.G_SCALEX * 600.f, iCenterY* Global.G_SCALEY);
				
				i++;
			}
			
			// Pairs are scored in turn through upper pieces 0, 2 and 4; at score 4 the check uses
			// index 8 % 6 = 2, and the pair counts once its upper piece passes the fish's x.
			if( m_sObstacle[ (m_iScore * 2) % 6].getPosition().x < m_sBirdSprite.getPosition().x)
			{
				m_iScore++;
				Global.playEffect(R.raw.sfx_point);
			}
			
			// The grace counter runs inside the obstacle loop and skips this obstacle's hit test;
			// once it reaches 0, the remaining obstacles of the same tick are tested.
			if( m_iRecurrenceTime > 0 ) m_iRecurrenceTime--;
			else
			{
				if( CGRect.intersects( m_sObstacle[i].getBoundingBox(), m_sBirdArea.getBoundingBox() )
					|| CGRect.intersects( m_sObstacle[i].getBoundingBox(), m_sBirdArea.getBoundingBox() ) )
				{
					// m_fSpeedX is 0 only after the last life is lost, so further overlaps while
					// sinking cost nothing.
					if(m_fSpeedX != 0)
					{
						Global.g_iLives--;
						Log.d("Dolphin", "Live = " + String.valueOf(Global.g_iLives));
						// Out of lives: scrolling stops and taps are ignored, so the fish falls
						// until the bottom check below calls gameEnd.
						if(Global.g_iLives < 1)
						{
							setIsTouchEnabled(false);
							Global.playEffect(R.raw.sfx_hit);
							m_fSpeedX = 0;
						}else{ 
							Global.playEffect(R.raw.sfx_hit);
							m_iRecurrenceTime = 120;
							m_sBirdSprite.runAction( CCBlink.action(1, 5 ));
							m_sBirdSprite.runAction( CCFadeTo.action(1, 255 ));
							m_lbtLives.setString("Lives: " + Global.g_iLives);
						}
					}			
				}	
			}
			
		} 	
		m_lbtScore.setString("Score: " + m_iScore);
		//Ground
		m_sGroundSprite[0].setPosition( m_sGroundSprite[0].getPosition().x - m_fSpeedX, m_sGroundSprite[0].getPosition().y );
		m_sGroundSprite[1].setPosition( m_sGroundSprite[1].getPosition().x - m_fSpeedX, m_sGroundSprite[1].getPosition().y );
		// Both tiles snap back together, so the pair repeats every 512 units of scroll.
		if( m_sGroundSprite[0].getPosition().x < -256.f * Global.G_SCALEX)
		{
			m_sGroundSprite[0].setPosition( Global.getX(256.f), 		Global.getY(Global.Ground_Y_Pos) );
			m_sGroundSprite[1].setPosition( Global.getX(768.f), 		Global.getY(Global.Ground_Y_Pos) );
		}		
		// At the getY(10) limit the fish is clamped and any upward speed is cleared, so the pull
		// takes over on the next tick.
		if( m_sBirdSprite.getPosition().y > Global.getY(10.f) )
		{
			if(m_fSpeedY>0)
				m_fSpeedY = 0;
			m_sBirdSprite.setPosition(m_sBirdSprite.getPosition().x, Global.getY(10.f));
		}
		// A fall past -60 scaled is the only path to gameEnd in this class.
		if( m_sBirdSprite.getPosition().y < -60.f * Global.G_SCALEY)
		{
			gameEnd();
			Log.d("Dolphin", "Game End" + String.valueOf(m_sBirdSprite.getPosition().y));
		}	
		
	}
	
	public void onPopup(Object sender)
	{
		// Yes fires only with coins left, since showPopup disables it otherwise; it refills lives,
		// spends one coin, saves, and resumes through recurrenceGame.
		if(sender == m_iYes)
		{
			Global.g_iLives = Global.LIVES_COUNT;
			Global.g_nCoin--;
			Global.saveGameInfo();
			refreshPurchase();
			showPopup(false);
			recurrenceGame();
		}else if(sender == m_iNo)
		{
			CCScene scene = CCScene.node();
			scene.addChild( new GameEndScene(m_iScore) );
			CCDirector.sharedDirector().replaceScene( new CCFadeTransition(0.5f, scene ) );
		}else if(sender == m_iBuy)
		{		
			showPopup(false);
			showCoinPan(true);
		}
		
	}
	
	public void onCoin(Object sender)
	{
		if(sender == m_iClose)
		{
			showCoinPan(false);
			showPopup(true);
		}else{
			// Free opens an offer through the activity kept in Global.
			if(sender == m_iFree)
			{
				Global.g_Activity.onShowTJOffer();
			}else 
			{
				// Each coin button maps by index to a product id built from the coin-id prefix and
				// that button's coin count.
				for(int i = 0; i < 7; i++)
					if(sender == m_iCoin[i])
					{
						Global.MainActivity.onClickItemtoBuy(Global.g_sSKUCoinID + String.valueOf(Global.g_nPCoinCnt[i]));
						break;
					}
			}
		}
	}
	
	
	@Override
	public void onExit() {
    	// Actions, schedules and children are stopped and released before the sprite frame cache
    	// is purged.
    	stopAllActions();
    	unscheduleAllSelectors();
    	removeAllChildren(true);		
		
		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		
		// Cleared so the layer is no longer reachable through Global after exit.
		Global.g_lGameLayer = null;
		
    	super.onExit();
    }
	
}
