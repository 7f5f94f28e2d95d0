/*
 * Main menu layer that builds the title background and a menu of seven buttons, marks the game as
 * being on the main screen and shows an interstitial on each construction. Start leads to fish
 * selection and Buy to the coin shop. The other buttons hand off to the activity for the
 * leaderboard, coin offers, more games and social sharing. onExit tears the layer down and purges
 * the sprite frame cache.
 */
package org.MeltaNex;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;

public class MainScene extends CCLayer {
	CCSprite	m_sLogoSprite;
	CCSprite	m_sBirdSprite;
	CCSprite[]  m_sGroundSprite = new CCSprite[2];

	CCMenuItemImage m_mStart, m_mScore, m_mMore, m_mFB, m_mTW, m_mBuy, m_mFree;
	CCMenu		menu;

	public MainScene() {
		setIsTouchEnabled(true);
		Global.g_bIsMain = true;
		createBackground();
		initVariable();
		Global.showAds();
	}

	public void initVariable() {
	}

	public void createBackground() {
		/* Background */
		Global.newSprite("mainbg", Global.G_SWIDTH / 2.0f, Global.G_SHEIGHT / 2.0f, this, -1,
				Global.RATIO_XY);

		/* Button */
		m_mStart = Global.newButton("start", Global.getX(210), Global.getY(250),
				this, "onClickStart", true, Global.RATIO_X);
		// Positions are in the 512x288 design space, and the start, score, buy and free-coin
		// buttons sit in a row at design y 250, 80 units apart.
		m_mScore = Global.newButton("score", Global.getX(290), Global.getY(250),
				this, "onClickScore", true, Global.RATIO_X);
		m_mBuy = Global.newButton("buycoin", Global.getX(370), Global.getY(250), 
				this, "onClickBuy", true, Global.RATIO_X);
		// Both coin buttons share onClickBuy, which tells them apart by sender.
		m_mFree = Global.newButton("freecoin", Global.getX(450), Global.getY(250), 
				this, "onClickBuy", true, Global.RATIO_X);
		m_mMore = Global.newButton("more", Global.getX(450), Global.getY(170),
				this, "onClickMore", true, Global.RATIO_X);
		m_mFB = Global.newButton("fb", Global.getX(40), Global.getY(40),
				this, "onClickFB", true, Global.RATIO_X);
		m_mTW = Global.newButton("tw", Global.getX(90), Global.getY(40),
				this, "onClickTW", true, Global.RATIO_X);
		
		menu   = CCMenu.menu(m_mStart, m_mMore, m_mScore, m_mBuy, m_mFree, m_mFB, m_mTW);
		// Placing the menu at the origin makes item positions layer coordinates.
		menu.setPosition(0.0f, 0.0f);
		addChild(menu, 10);
		// These calls override the RATIO_X scale from newButton and shrink the five main buttons
		// to 80 percent, while fb and tw keep full scale.
		m_mStart.setScale(0.8f * Global.G_SCALEX);m_mScore.setScale(0.8f * Global.G_SCALEX);
		m_mMore.setScale(0.8f * Global.G_SCALEX); m_mBuy.setScale(0.8f * Global.G_SCALEX);
		m_mFree.setScale(0.8f * Global.G_SCALEX);
	}

	public void onClickStart(Object sender) {
		Global.playEffect(R.raw.click);	
		// Resets the choice to the free fish before the selection screen opens.
		Global.g_nFishType = 0;
		CCScene scene = CCScene.node();
		scene.addChild(new SelectScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}

	public void onClickScore(Object sender) {
		Global.playEffect(R.raw.click);
		((FlappyBirdActivity) CCDirector.sharedDirector().getActivity()).onShowLeaderboard();
	}

	public void onClickBuy(Object sender) {
		// Dispatches by identity against the two items; any other sender does nothing.
		if(sender == m_mBuy){
			CCScene scene = CCScene.node();
			scene.addChild(new BuyScene());
			CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
		}
		else if(sender == m_mFree){
			Global.g_Activity.onShowTJOffer();
		}
	}
	
	public void onClickMore(Object sender) {
		Global.playEffect(R.raw.click);
		Global.MainActivity.showMoreGame();
	}
	
	public void onClickFB(Object sender){
		((FlappyBirdActivity) CCDirector.sharedDirector().getActivity()).onShowFB();
	}
	
	public void onClickTW(Object sender){
		((FlappyBirdActivity) CCDirector.sharedDirector().getActivity()).onShowTW();
	}

	@Override
	public void onExit() {
		/* clean scene */
		stopAllActions();
		unscheduleAllSelectors();
		// Removing children with cleanup and purging the shared frame cache drops this scene's
		// sprite frames before the next scene loads.
		removeAllChildren(true);
		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		super.onExit();
	}

}
