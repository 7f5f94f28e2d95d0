/*
 * Shows the coin shop: the constructor draws the background and panel, then builds a coins label
 * and one menu of seven coin buttons plus close and free buttons. All nine buttons call onCoin,
 * which tells them apart by comparing the sender with the stored button fields. The scene is
 * published in Global.g_lBuy while it is active, and onExit sets it back to null. createBackground
 * must run before initVariable and resetPurchase, because it creates the label they write to.
 */
package org.MeltaNex;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class BuyScene extends CCLayer
{
	CCMenuItemImage m_iClose, m_iFree;
	CCMenuItemImage[] m_iCoin = new CCMenuItemImage[7];
	
	CCLabel m_lbtCoins;
	
	public BuyScene()
	{	
		Global.g_bIsMain = false;
        setIsTouchEnabled(true);	

		createBackground();
		
		initVariable();	
		
		// Set here and cleared in onExit, so Global.g_lBuy is non-null only while this shop layer
		// is on stage.
		Global.g_lBuy = this;
		resetPurchase();
	}
	
	public void initVariable()
	{
		m_lbtCoins.setString("Coins: " + Global.g_nCoin);
	}
	
	@Override
	public void onExit()
	{	        
		Global.g_lBuy = null;

		this.stopAllActions();
		this.unscheduleAllSelectors();
		this.removeAllChildren(true);
		
		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		
		super.onExit();
	}
	
	public void createBackground()
	{
		Global.newSprite("bg", Global.G_SWIDTH/2, Global.G_SHEIGHT/2, this, -1, Global.RATIO_XY);
		
		Global.newSprite("buypan", Global.G_SWIDTH/2, Global.G_SHEIGHT/2, this, 2, Global.RATIO_XY);
		
		m_lbtCoins = CCLabel.makeLabel("Coins: 3", "AmericanTypewriter", 18*Global.G_SCALEY);
		m_lbtCoins.setPosition(Global.getX(420), Global.getY(30));
		m_lbtCoins.setColor(ccColor3B.ccYELLOW);
		m_lbtCoins.setAnchorPoint(1, 0.5f);
		addChild(m_lbtCoins, 3);
		
		// A 2-by-4 grid yields indexes 0 to 7, but there are only seven coins. For example, i=1,
		// j=2 gives index 6, placed at design x 117+93.5*2=304 and y 81+139=220.
		for (int i = 0; i < 2; i ++)
		{
			for (int j = 0; j < 4; j ++)
			{
				int nIndex = i*4+j;
				// Index 7 would overflow the seven-slot array, so that grid cell stays empty.
				if (nIndex >= 7) continue;
				m_iCoin[nIndex] = Global.newButton("coin" + (nIndex+1), Global.getX(117+93.5f*j), Global.getY(i*81+139), this, "onCoin", true, Global.RATIO_XY);
			}
		}		
		
		m_iClose = Global.newButton("close", Global.getX(450), Global.getY(40), this, "onCoin", true, Global.RATIO_X);
		m_iFree = Global.newButton("free", Global.getX(397.5f), Global.getY(200), this, "onCoin", true, Global.RATIO_XY);
		
		CCMenu menuBuy = CCMenu.menu(m_iCoin);
		menuBuy.addChild(m_iClose);
		menuBuy.addChild(m_iFree);
		// The menu is placed at the origin so that the buttons' positions act as layer
		// coordinates.
		menuBuy.setPosition(0,  0);
		
		this.addChild(menuBuy, 3);
	}
		
	public void onCoin(Object sender)
	{
		if (sender == m_iClose)
		{
	        CCScene pScene = CCScene.node();
	        pScene.addChild(new MainScene());
	         
	        CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, pScene));
		}
		else if (sender == m_iFree)
		{
			Global.g_Activity.onShowTJOffer();
		}
		else
		{
			for (int i = 0; i < 7; i ++)
			{
				if (sender == m_iCoin[i])
				{
					// The product ID is Global.g_sSKUCoinID followed by the count in
					// Global.g_nPCoinCnt at the same index as the pressed button.
					Global.MainActivity.onClickItemtoBuy(Global.g_sSKUCoinID + String.valueOf(Global.g_nPCoinCnt[i]));
					return;	
				}
			}
		}
	}
	
	public void resetPurchase()
	{
		m_lbtCoins.setString("Coins: " + String.valueOf(Global.g_nCoin));
	}
}
