/* Stand-in for the cocos2d-android engine: a text label in a font out of assets. */
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	private final Typeface typeface;
	private final float fontSize;
	private String string;

	private CCLabel(String string, String fontName, float fontSize) {
		// Size stays zero here; the engine sizes a label by its text.
		super(CGSize.make(0, 0));
		typeface = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),
				fontName + ".ttf");
		this.fontSize = fontSize;
		this.string = string;
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, fontName, fontSize);
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
