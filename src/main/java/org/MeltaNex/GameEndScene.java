/*
 * Shows the game-over screen for a finished round. The constructor builds the background and
 * buttons, and then setScore reloads saved data, raises Global.maxScore if the new score beats it,
 * saves, and adds labels for the best and the current score. Each button plays a click sound
 * first. Restart and menu then fade for 0.5 s into GameScene or MainScene, and score opens the
 * leaderboard through the director's activity. The share buttons save the current GL frame as
 * "/scores.png" under external storage and pass that path to the Facebook, Twitter or email sender
 * on Global.g_Activity. onExit stops actions, removes children and purges the sprite frame cache.
 */
package org.MeltaNex;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameEndScene extends CCLayer
{
	CCMenuItemImage m_mScore, m_mRestart, m_mMain, m_mFB, m_mTW, m_mML;
	CCMenu menu;
	
	public GameEndScene(int score)
	{	
		setIsTouchEnabled(true);	
		
		Global.g_bIsMain = false;

		createBackground();
		
		initVariable();	
		
		setScore(score);		
	}
	
	public void initVariable()
	{
		
	}
	
	public void createBackground()
	{
		Global.newSprite("bg", Global.G_SWIDTH/2, Global.G_SHEIGHT/2, this, -1, Global.RATIO_XY);
		Global.newSprite("gameover", Global.G_SWIDTH/2, Global.G_SHEIGHT/2, this, 1, Global.RATIO_X);
		
		m_mScore = Global.newButton("score", Global.getX(135), Global.getY(155), this, "onClickScore", true, Global.RATIO_X);
		
		m_mRestart = Global.newButton("restart", Global.getX(370), Global.getY(110), this, "onClickRestart", true, Global.RATIO_X);
		m_mMain = Global.newButton("menu", Global.getX(370), Global.getY(210), this, "onClickMain", true, Global.RATIO_X);
			
		m_mFB = Global.newButton("fb", Global.getX(32), Global.getY(32), this, "onClickFB", true, Global.RATIO_X);
		m_mTW = Global.newButton("tw", Global.getX(80), Global.getY(32), this, "onClickTW", true, Global.RATIO_X);
		m_mML = Global.newButton("email", Global.getX(255), Global.getY(225), this, "onClickMail", false, Global.RATIO_X);
		
		menu = CCMenu.menu(m_mScore, m_mRestart, m_mMain, m_mFB, m_mTW, m_mML);
		menu.setPosition(0,  0);		
		
		this.addChild(menu, 10);
		
		// A negative life count is clamped to zero.
		if (Global.g_iLives < 0)
		{
			Global.g_iLives = 0;
		}
	}
	
	public void setScore(int score)
	{	
		// Load saved game info
		Global.loadGameInfo();
		
		if (Global.maxScore < score) Global.maxScore = score;
		
		// Save game info
		Global.saveGameInfo();
		
		addChild(newLabel(String.valueOf(Global.maxScore), 18, ccColor3B.ccYELLOW, CGPoint.ccp(Global.getX(255), Global.getY(145))), 1);
		addChild(newLabel(String.valueOf(score), 18, ccColor3B.ccWHITE, CGPoint.ccp(Global.getX(255), Global.getY(190))), 1);
	}
	
	CCLabel newLabel(final String text,
            final int size,
            final ccColor3B color,
            final CGPoint pt)
	{
	// The font size is scaled by Global.G_SCALEX. The anchor (0, 0.5) makes pt the label's left
	// edge, centred vertically.
	CCLabel label = CCLabel.makeLabel(text, "AmericanTypewriter", size * Global.G_SCALEX);
	label.setColor(color);
	label.setAnchorPoint(0, 0.5f);
	label.setPosition(pt);
	return label;
	}
	
	public void onClickScore(Object sender)
	{
		Global.playEffect(R.raw.click);
		
		((FlappyBirdActivity) CCDirector.sharedDirector().getActivity()).onShowLeaderboard();
	}
	
	public void onClickRestart(Object sender)
	{
		Global.playEffect(R.raw.click);
	
        CCScene pScene = CCScene.node();
        pScene.addChild(new GameScene());
         
        CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, pScene));
	}
	
	public void onClickMain(Object sender)
	{
		Global.playEffect(R.raw.click);
	
        CCScene pScene = CCScene.node();
        pScene.addChild(new MainScene());
         
        CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, pScene));
	}
	
	public void onClickFB(Object sender)
	{
		Global.playEffect(R.raw.click);
		
		int w = (int)Global.G_SWIDTH;
		int h = (int)Global.G_SHEIGHT;
		// The whole screen, from (0,0) to the full width and height, is captured before sharing,
		// so the image shows the score labels.
		SavePNG(0, 0, w, h, "/scores.png", CCDirector.sharedDirector().gl);
		
		Global.g_Activity.sendFacebookAttach("/scores.png");		
	}
	
	public void onClickTW(Object sender)
	{
		Global.playEffect(R.raw.click);
		
		int w = (int)Global.G_SWIDTH;
		int h = (int)Global.G_SHEIGHT;
		SavePNG(0, 0, w, h, "/scores.png", CCDirector.sharedDirector().gl);
		
		Global.g_Activity.sendTwitterAttach("/scores.png");		
	}
	
	public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl)
	{
		// b receives the raw GL pixels, and bt holds the reordered copy for the Bitmap, each with
		// w*h ints.
		int b[]=new int[w*h];
        int bt[]=new int[w*h];
        IntBuffer ib=IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
        
        // k always equals i. Row i of GL data, whose origin is at the bottom, lands in row h-1-i,
        // so the image comes out upright. With h=320, row 0 goes to row 319.
        for(int i=0, k=0; i<h; i++, k++)
        {//remember, that OpenGL bitmap is incompatible with Android bitmap
            //and so, some correction need.        
            for(int j=0; j<w; j++)
            {
                int pix=b[i*w+j];
                // The bytes in bits 0-7 and 16-23 trade places while alpha and green stay put. For
                // example, 0x11223344 becomes 0x11443322: pb=0x22 and pr=0x440000 are ORed into
                // 0x11003300. This turns GL's RGBA byte order into the ARGB int layout that
                // ARGB_8888 expects.
                int pb=(pix>>16)&0xff;
                int pr=(pix<<16)&0x00ff0000;
                int pix1=(pix&0xff00ff00) | pr | pb;
                bt[(h-k-1)*w+j]=pix1;
            }
        }
        
        Bitmap sb=Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        return sb;
    }

    /**
     * Reads the given area of the GL surface and saves it as a PNG on external storage.
     */
    public static void SavePNG(int x, int y, int width, int height, String name, GL10 gl)
    {
        Bitmap bmp = SavePixels(x, y, width, height, gl);

        try
        {
            // name is appended directly to the storage directory path, so it needs a leading "/".
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + name);

            // For PNG the quality value of 100 has no effect, since the format is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // flush and close are wrapped in separate try blocks, so a failed flush still lets
            // close run.
            try {
                fos.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }
	
	public void onClickMail(Object sender)
	{
		Global.playEffect(R.raw.click);
		
		int w = (int)Global.G_SWIDTH;
		int h = (int)Global.G_SHEIGHT;
		SavePNG(0, 0, w, h, "/scores.png", CCDirector.sharedDirector().gl);
		
		Global.g_Activity.sendEmailAttatch("/scores.png");
	}

	@Override
	public void onExit()
	{	        
		// Teardown happens before super.onExit: actions stop, scheduled selectors are removed,
		// children are removed with cleanup, and the shared sprite frame cache is purged.
		this.stopAllActions();
		this.unscheduleAllSelectors();
		this.removeAllChildren(true);
		
		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		
		super.onExit();
	}
}
