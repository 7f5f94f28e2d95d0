/*
 * Stand-in for the cocos2d-android engine: the director. It runs one scene at a time, ticks the
 * scene's timers on the main looper and hands touches to its menus and layers. It renders nothing:
 * gl is a GL10 that draws and reads nothing.
 */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector sharedDirector = new CCDirector();
	private static final long ANIMATION_INTERVAL_MS = 1000 / 60;

	public GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	private Activity activity;
	private CCScene runningScene;
	private Handler handler;
	private boolean ticking;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			handler.postDelayed(this, ANIMATION_INTERVAL_MS);
			visit(runningScene, dt);
		}
	};

	public static CCDirector sharedDirector() {
		return sharedDirector;
	}

	public void attachInView(CCGLSurfaceView view) {
		stopTicking();
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
		runningScene = null;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public CGPoint convertToGL(CGPoint point) {
		return CGPoint.ccp(point.x, winSize().height - point.y);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** The old scene leaves the stage and the new one enters; a transition brings in its scene at once. */
	public void replaceScene(CCScene scene) {
		if (scene instanceof CCFadeTransition)
			scene = ((CCFadeTransition) scene).getInScene();
		CCScene old = runningScene;
		runningScene = scene;
		if (old != null)
			old.onExit();
		scene.onEnter();
		startTicking();
	}

	public void onPause() {
		stopTicking();
	}

	public void onResume() {
		if (runningScene != null)
			startTicking();
	}

	public void end() {
		stopTicking();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
	}

	private void startTicking() {
		if (ticking)
			return;
		ticking = true;
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, ANIMATION_INTERVAL_MS);
	}

	private void stopTicking() {
		if (handler != null)
			handler.removeCallbacks(tick);
		ticking = false;
	}

	private static void visit(CCNode node, float dt) {
		if (node == null)
			return;
		node.tick(dt);
		for (CCNode child : node.getChildren())
			visit(child, dt);
	}

	/**
	 * A touch-down: the topmost touch-enabled menu with an item under the point takes it; else each
	 * touch-enabled layer gets ccTouchesBegan.
	 */
	public void touchesBegan(MotionEvent event) {
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collectTouchLayers(runningScene, layers);
		Collections.reverse(layers);
		CGPoint location = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (CCLayer layer : layers)
			if (layer instanceof CCMenu && ((CCMenu) layer).activateItemAt(location))
				return;
		for (CCLayer layer : layers)
			if (!(layer instanceof CCMenu))
				layer.ccTouchesBegan(event);
	}

	private static void collectTouchLayers(CCNode node, List<CCLayer> layers) {
		if (node == null)
			return;
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode child : node.getChildren())
			collectTouchLayers(child, layers);
	}
}
