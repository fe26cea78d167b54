package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws the bitmap and punches the bounds rectangle, the whole view, into it, inside a separate
 * layer: the view is covered in white but for where the bitmap is opaque, which is left clear.
 */
public class HollowView extends View {

	public enum startPosition{
		BOTTOM_LEFT,BOTTOM_RIGHT
	}

	private static final PorterDuff.Mode xfermodeMode=PorterDuff.Mode.SRC_OUT;
	private PorterDuffXfermode xfermode;

	private Bitmap bitmap;

	private Paint paint;
	private Rect bounds;

	public HollowView(Context context, @Nullable AttributeSet attrs)
	{
		super(context,attrs);

		init();
	}

	public HollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init()
	{
		xfermode=new PorterDuffXfermode(xfermodeMode);

		paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setFilterBitmap(false);
		paint.setAntiAlias(true);

		bounds= new Rect();
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(bitmap==null){
			return;
		}

		// 在独立图层中绘制，使镂空只作用于本图层
		int saveCount=canvas.saveLayer(0,0,getWidth(),getHeight(),null,Canvas.ALL_SAVE_FLAG);

		canvas.drawBitmap(bitmap,0,0,paint);
		// Set after the bitmap draw so SRC_OUT applies to the rectangle: inside bounds, white
		// shows only where the layer is transparent, and bitmap pixels are cleared.
		paint.setXfermode(xfermode);


		bounds.set(0,0,getWidth(),getHeight());
		canvas.drawRect(bounds,paint);
		canvas.restoreToCount(saveCount);
	}
	public void setBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
	}

}
