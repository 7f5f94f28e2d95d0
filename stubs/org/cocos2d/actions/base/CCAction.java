/* Stand-in for the cocos2d-android engine: an action that a node keeps while it runs. Nothing animates here. */
package org.cocos2d.actions.base;

public class CCAction {
}
