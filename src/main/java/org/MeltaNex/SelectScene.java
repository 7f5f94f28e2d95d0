/*
 * Fish selection layer that shows one animated fish per type, with an invisible menu button over
 * each, lock and price sprites on fish that must be bought, a coin count and a shop button.
 * Tapping a free or owned fish stores its type in Global.g_nFishType and starts GameScene. Tapping
 * a locked fish asks the activity to buy it. The constructor builds the sprites and the label
 * before resetPurchase uses them, and it publishes the layer in Global.g_lSelect until onExit
 * clears it.
 */
package org.MeltaNex;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class SelectScene extends CCLayer {
	CCSprite	 m_sLogoSprite;
	CCSprite	 m_sBirdSprite;
	CCMenu	   menu;
	CCLabel	  m_lbtCoins;

	CCMenuItemImage[] m_iFish 	= new CCMenuItemImage[Global.g_nFishCnt];
	/**
	 * Only fish 1 to 3 can be locked, so entry i - 1 belongs to fish i.
	 */
	CCSprite[] m_sLock = new CCSprite[Global.g_nFishCnt - 1];
	CCSprite[] m_sPrice = new CCSprite[Global.g_nFishCnt - 1];
	CCSprite[] m_sGroundSprite = new CCSprite[2];



	public SelectScene() {
		Global.g_bIsMain = false;
		setIsTouchEnabled(true);
		createBackground();
		initVariable();
		Global.g_lSelect = this;
		resetPurchase();
	}

	public void initVariable() {
		// The font size follows the screen height so the label keeps its design size.
		m_lbtCoins = CCLabel.makeLabel("Coins: " + Global.g_nCoin, "AmericanTypewriter",
				18 * Global.G_SCALEY);
		m_lbtCoins.setPosition(Global.getX(420.0f), Global.getY(30));
		m_lbtCoins.setColor(ccColor3B.ccYELLOW);
		m_lbtCoins.setAnchorPoint(1.0f, 0.5f);
		addChild(m_lbtCoins, 3);
	}

	@Override
	public void onExit() {
		/* clean scene */
		Global.g_lSelect = null;
		stopAllActions();
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		super.onExit();
	}

	public void createBackground() {
		/* Background */
		Global.newSprite("bg", Global.G_SWIDTH / 2.0f, Global.G_SHEIGHT / 2.0f, this, -1,
				Global.RATIO_XY);

		/* Fish */
		for(int i = 0; i < Global.g_nFishCnt; i ++){
			// Fish are spaced 512 / 5 = 102.4 design units apart, at x 102.4, 204.8, 307.2 and
			// 409.6, and centred vertically.
			m_iFish[i] = Global.newButton1("fish" + i + "_0.png","fish" + i + "_1.png", Global.getX((i + 1) * 102.4f), Global.G_SHEIGHT/2.0f,
					this, "onFish", Global.RATIO_XY);
			if(i > 0){
				m_sLock[i - 1] = Global.newSprite("lock", m_iFish[i].getPosition().x, Global.getY(180.0f), this, 2, Global.RATIO_X);
				m_sPrice[i - 1] = Global.newSprite("coinpan" + i, m_iFish[i].getPosition().x, Global.getY(110.0f), this, 2, Global.RATIO_X);
			}
			// The menu item is made transparent so it only catches touches while the animated
			// sprite beneath shows the fish.
			m_iFish[i].setOpacity(0);
			CCAnimate aniFish = CCAnimate.action(Global.g_frmBird[i]);
			CCSprite sFish = Global.newSprite("fish" + i + "_0", Global.getX((i + 1) * 102.4f), Global.G_SHEIGHT / 2.0f, this, 1, Global.RATIO_XY);
			sFish.runAction(CCRepeatForever.action(aniFish));
		}
		menu = CCMenu.menu(m_iFish);
		menu.setPosition(0.0f, 0.0f);
		addChild(menu, 1);

		CCMenuItemImage iBuy = Global.newButton("buy", Global.getX(450), Global.getY(250), this, "onClickBuy", true, Global.RATIO_X);
		CCMenu mBuy = CCMenu.menu(iBuy);
		mBuy.setPosition(0.0f, 0.0f);
		addChild(mBuy, 1);
	}
	
	
	public void onFish(Object sender){
		Global.playEffect(R.raw.click);	
		for(int i = 0; i < Global.g_nFishCnt; i ++){
			if(m_iFish[i] == sender){
				// Fish 0 is always playable, and fish i is playable only when g_bSKU[i - 1] is
				// set.
				if(i > 0 && !Global.g_bSKU[i - 1]){
					Global.g_Activity.showBuy(i - 1);
				}
				else{
					Global.g_nFishType = i;
					CCScene scene = CCScene.node();
					scene.addChild(new GameScene());
					CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));	
				}
				// Stops after the matching item, and a sender that matches none does nothing.
				break;
			}
		}
	}
	
	public void onClickBuy(Object sender){
		CCScene scene = CCScene.node();
		scene.addChild(new BuyScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));	
	}
	
	public void resetPurchase(){
		m_lbtCoins.setString("Coins: " + Global.g_nCoin);
		// Shows the lock and price only for fish not yet owned, after refreshing the coin text.
		for(int i = 0; i < Global.g_nFishCnt - 1; i ++){
			m_sLock[i].setVisible(!Global.g_bSKU[i]);
			m_sPrice[i].setVisible(!Global.g_bSKU[i]);
		}
	}

}
