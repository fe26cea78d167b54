/*
 * Builds a full-screen overlay window that holds a hint message. makeText inflates the hint
 * layout, pins its background box to the bottom centre and sets the text; cancel removes the view
 * through the window manager. The constructor sets window parameters that make the overlay
 * translucent and unable to take focus or touches.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrevo.android.R;

public class ScreenHint {

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams layoutParams= new WindowManager.LayoutParams();
	View view;

	/**
	 * Shared by all instances and set from a dimension resource in the constructor. makeText
	 * builds its instance before reading this value for the bottom margin, and that order is what
	 * makes the value ready.
	 */
	static int bottomOffset=0;
	public ScreenHint(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		bottomOffset =context.getResources().getDimensionPixelSize(R.dimen.hint_y_offset);

		this.layoutParams.height = -1;  // ViewGroup.LayoutParams.FILL_PARENT
		this.layoutParams.width = -1;  //  ViewGroup.LayoutParams.FILL_PARENT
		layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能获得按键焦点
				|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 设置不能触摸
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		this.layoutParams.windowAnimations = R.style.Animation_OnScreenHint;
		// TYPE_PHONE places the view in a system overlay window rather than inside an activity's
		// window.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		this.layoutParams.setTitle("OnScreenHint");
	}

	/**
	 * Window manager errors are swallowed, including one for a view that was never attached, so
	 * cancel can be called more than once.
	 */
	private synchronized void removeView() {
		try {
			if(view!=null){
				windowManager.removeView(view);
			}
		}catch (Exception ignored){
		}
	}

	public static ScreenHint makeText(Context context,
									  CharSequence text,
									  int duration) {

		ScreenHint result = new ScreenHint(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();

		FrameLayout.LayoutParams lp = new FrameLayout
				.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM|Gravity.CENTER;
		lp.bottomMargin=bottomOffset;

		View view = inflater.inflate(R.layout.on_screen_hint, null, false);
		RelativeLayout layout = view.findViewById(R.id.tips_bg);
		layout.setLayoutParams(lp);

		SpannableStringBuilder  spannablestringbuilder = new SpannableStringBuilder(text);
		TextView  tv = (TextView)view.findViewById(cn.udesk.R.id.message);
		tv.setText(spannablestringbuilder);

		result.view = view;

		return result;
	}

	public void cancel() {
		removeView();
	}
}
