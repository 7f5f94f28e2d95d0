/* Stand-in for the cocos2d-android engine: the sprite frame cache. Nothing is cached here. */
package org.cocos2d.nodes;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache sharedCache = new CCSpriteFrameCache();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return sharedCache;
	}

	public static void purgeSharedSpriteFrameCache() {
	}
}
