/* Stand-in for the cocos2d-android engine: a menu item that steps through its items on each activation. */
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
		super(target, selector);
		this.items = items;
		setContentSize(items[0].getContentSize());
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	@Override
	public void activate() {
		selectedIndex = (selectedIndex + 1) % items.length;
		setContentSize(items[selectedIndex].getContentSize());
		super.activate();
	}
}
