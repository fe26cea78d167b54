/*
 * Callback interface that hands a ready Bitmap to its listener.
 */
package app.template.listener;

import android.graphics.Bitmap;

/**
 * Callback
 * 
 * 
 */
public interface BitmapCallback {
	public void onBitmapReady(Bitmap bitmap);
}
