/*
 * Stand-in for the cocos2d-android engine: a node of the scene tree. It keeps children in z order,
 * its place, size and scale, its actions and its timers; it draws nothing.
 */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	/** Selector name to { interval, elapsed } in seconds. */
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private CCNode parent;
	private int zOrder;
	private int tag;
	private int opacity = 255;
	private float x, y, scaleX = 1, scaleY = 1, rotation;
	private CGPoint anchorPoint = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private boolean visible = true;
	private boolean running;
	private boolean paused;

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		child.parent = this;
		child.zOrder = z;
		insertChild(child);
		if (running)
			child.onEnter();
	}

	private void insertChild(CCNode child) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= child.zOrder)
			i++;
		children.add(i, child);
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		child.zOrder = z;
		insertChild(child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public List<CCNode> getChildren() {
		return new ArrayList<CCNode>(children);
	}

	public CCNode getParent() {
		return parent;
	}

	private void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : getChildren())
			child.cleanup();
	}

	public void onEnter() {
		running = true;
		for (CCNode child : getChildren())
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode child : getChildren())
			child.onExit();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(CGPoint position) {
		setPosition(position.x, position.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	protected void setContentSize(CGSize size) {
		contentSize = size;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	/** The content rectangle placed by position, anchor point and scale, in the parent's space. */
	public CGRect getBoundingBox() {
		// Rotation is ignored here; the engine's bounding box follows the node's full transform,
		// rotation included.
		float width = contentSize.width * scaleX;
		float height = contentSize.height * scaleY;
		return CGRect.make(x - anchorPoint.x * width, y - anchorPoint.y * height, width, height);
	}

	public CCAction runAction(CCAction action) {
		// Only records the action, which never runs here; the engine's action manager steps each
		// running action every frame.
		actions.add(action);
		return action;
	}

	public void stopAction(CCAction action) {
		actions.remove(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public void pauseSchedulerAndActions() {
		// Only stops timers here, since actions never run; the engine pauses both the node's
		// timers and its actions.
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	/** Calls each timer's public method selector(float dt) that is due, while this node is on stage. */
	void tick(float dt) {
		for (String selector : new ArrayList<String>(timers.keySet())) {
			if (!running || paused)
				return;
			float[] timer = timers.get(selector);
			if (timer == null)
				continue;
			timer[1] += dt;
			if (timer[1] < timer[0])
				continue;
			float elapsed = timer[1];
			timer[1] = 0;
			invoke(this, selector, float.class, elapsed);
		}
	}

	/** Calls target's public method selector(argument), as the engine calls its selectors. */
	public static void invoke(Object target, String selector, Class<?> type, Object argument) {
		try {
			target.getClass().getMethod(selector, type).invoke(target, argument);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no public method " + selector + " on " + target, e);
		}
	}
}
