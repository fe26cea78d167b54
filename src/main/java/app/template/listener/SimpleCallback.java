/*
 * Callback interface with two notification hooks, onFirst and onSecond.
 */
package app.template.listener;

/**
 * Callback
 * 
 * 
 */
public interface SimpleCallback {
	public void onFirst();

	public void onSecond();
}
