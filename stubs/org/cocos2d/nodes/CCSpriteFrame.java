/* Stand-in for the cocos2d-android engine: one image out of assets, of which it keeps the size. */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
	private final CGSize size;

	CCSpriteFrame(String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(filename)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("image not found in assets: " + filename, e);
		}
		size = CGSize.make(options.outWidth, options.outHeight);
	}

	public CGSize getSize() {
		return size;
	}
}
