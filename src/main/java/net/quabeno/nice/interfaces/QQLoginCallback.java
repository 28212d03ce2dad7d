/*
 * Callback with no arguments, for when a QQ login has completed.
 */
package net.quabeno.nice.interfaces;

public interface QQLoginCallback {

	void onQQLoginComplete();
	
}
