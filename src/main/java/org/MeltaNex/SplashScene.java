/*
 * Splash layer that shows the main background for three seconds, then replaces itself with
 * MainScene without a transition.
 */
package org.MeltaNex;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class SplashScene extends CCLayer 
{
	public SplashScene()
    {
		createBackground();
		schedule("delayTimer", 3.0f);
    }
	
	public void createBackground() 
	{
		Global.newSprite("mainbg", 		Global.G_SWIDTH / 2.0f,
										Global.G_SHEIGHT / 2.0f, 
										this, 
										-1,
										Global.RATIO_XY);
	}
	
	public void delayTimer(float dt)
	{		
		// Unscheduling on the first tick makes the repeating timer fire only once.
		unschedule("delayTimer");
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene());
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
