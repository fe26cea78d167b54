/*
 * Detects the soft keyboard by reading the activity window's visible height on every global layout
 * pass and comparing it with the last recorded height. A drop of more than 200 pixels is reported
 * as the keyboard shown, and a rise of more than 200 as hidden, each with the difference. attach
 * builds a watcher and sets its single listener in one call.
 */
package app.template.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
	private HeightListener listener;

	public interface HeightListener {
		public void onKeyboardShown(int height);
		public void onKeyboardHidden(int height);
	}

	public static void attach(Activity act,
			HeightListener listener) {
		new KeyboardHeightWatcher(act).setListener(listener);
	}
	private View decorView;
	int lastHeight;

	public KeyboardHeightWatcher(Activity act) {
		decorView = act.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						int height = rect.height();
						System.out.println(""+height);
						// The first layout pass only records a baseline, so no event fires.
						if (lastHeight == 0) {
							lastHeight = height;
							return;
						}
						if (lastHeight == height) {
							return;
						}

						// Changes of 200 or less leave lastHeight unchanged, so they are measured
						// against the old baseline; for example, 1800 then 1000 reports
						// shown(800).
						if (lastHeight - height > 200) {

							if (listener != null) {
								listener.onKeyboardShown(lastHeight - height);
							}
							lastHeight = height;
							return;
						}

						if (height - lastHeight > 200) {
							if (listener != null) {
								listener.onKeyboardHidden(height - lastHeight);
							}
							lastHeight = height;
						}
					}
				});
	}

	private void setListener(HeightListener listener) {
		this.listener = listener;
	}
}
