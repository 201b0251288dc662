/*
 * Builds a scratch-off cover. An offscreen bitmap is filled with a grey rounded rectangle and an
 * image, and each finger stroke is added to a path. onDraw erases that path from the bitmap with
 * DST_OUT, then draws the bitmap over whatever lies beneath. onMeasure sizes and repaints the
 * cover, reset repaints it and shows the view again, and finished makes onDraw hide the view
 * instead of drawing it. Lifting the finger runs clearRunnable on a new thread.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvolio.honey.R;

/**
 * 橡皮擦效果
 */
public class RubblerView extends View {

	private Paint paint = new Paint();
	private Path path = new Path();

	private int lastX;
	private int lastY;
	/**
	 * Draws into bitmap, not onto the screen. It is created once together with bitmap, so both
	 * keep the size from the first measure with a positive width and height.
	 */
	private Canvas canvas;
	private int viewWidth;
	private int viewHeight;
	Bitmap bitmap;
	boolean finished;

	public RubblerView(Context context) {
		this(context, null);
	}

	public RubblerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RubblerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		path = new Path();
		paint.setColor(Color.parseColor("#c0c0c0"));
		paint.setAntiAlias(true);// 抗锯齿
		paint.setDither(true);// 防抖动
		paint.setStyle(Paint.Style.STROKE);// 设置空心
		paint.setStrokeJoin(Paint.Join.ROUND);// 设置轮廓的样式
		paint.setStrokeCap(Paint.Cap.ROUND);// 设置笔触的样式
		// A 30-pixel stroke with round joins and caps erases a smooth band along the finger's
		// path.
		paint.setStrokeWidth(30);// 设置宽度
	}

	private void prepareBitmap() {
		// Skipped until onMeasure has supplied a positive size, because Bitmap.createBitmap
		// rejects a zero dimension.
		if (viewWidth > 0 && viewHeight > 0) {
			// Clearing the path first keeps earlier strokes from being erased again from the
			// freshly painted cover.
			path.reset();
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
						Bitmap.Config.ARGB_8888);
			}
			if (canvas == null) {
				canvas = new Canvas(bitmap);
			}
			// FILL paints the cover without onDraw's DST_OUT mode; onDraw switches the paint back
			// to STROKE and DST_OUT.
			paint.setStyle(Paint.Style.FILL);
			paint.setXfermode(null);
			canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), 30,
					30, paint);
			Bitmap coverBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.fondle_bg);
			canvas.drawBitmap(coverBitmap, null, new RectF(0, 0, viewWidth,
					viewHeight), null);
		}
	}

	public final void reset() {
		finished = false;
		prepareBitmap();
		setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!finished) {
			paint.setStyle(Paint.Style.STROKE);
			// Wherever the stroke lands, DST_OUT removes the bitmap's pixels, so the whole path so
			// far is cut out of the cover on every frame.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			this.canvas.drawPath(path, paint);
			canvas.drawBitmap(bitmap, 0, 0, null);
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		prepareBitmap();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			path.moveTo(lastX, lastY);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = Math.abs(x - lastX);
			int dy = Math.abs(y - lastY);
			// A move of 3 pixels or less on both axes adds no segment, but lastX and lastY still
			// follow the finger.
			if (dx > 3 || dy > 3) {
				path.lineTo(x, y);
			}

			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			new Thread(clearRunnable).start();
			break;
		}
		// Every event redraws the view and returns true, so the view keeps receiving the rest of
		// the gesture.
		invalidate();
		return true;
	}

	private Runnable clearRunnable = new ClearRunnable(this);

}
