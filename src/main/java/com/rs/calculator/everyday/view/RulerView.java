/*
 * Draws a full-screen ruler on a SurfaceView: millimetre ticks run along the top and down the
 * left, and two draggable lines (one vertical at lineX, one horizontal at lineY) show their
 * distance from a chosen zero tick in cm on round handles. initView sizes everything from the
 * display metrics and registers the surface callback, and surfaceCreated starts a thread that
 * draws the first frame. Each touch event goes to the press, move and release methods of both
 * axes, which update the line and its reading and then redraw at once. redraw also records maxX
 * and maxY, which the move methods use as clamp limits, so a drag is bounded by the last frame
 * drawn.
 */
package com.rs.calculator.everyday.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.rs.calculator.everyday.util.StyleUtils;

/**
 * 绘制尺子的view
 */
public class RulerView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Taken from the display metrics, not from the view's measured size, and used as the drawing
	 * extents.
	 */
	public int width;//整个控件的宽度
	public int height;//整个控件的高度

	public float handleRadius;//拖动圆点的半径

	/**
	 * Pixel position on the tick axis; margin is tick 0, so (lineX - margin) / stepX is the tick
	 * index under the line.
	 */
	public float lineX;//x刻线的坐标
	public float lineY;//y刻线的坐标

	public Paint tickPaint;//画刻度的画笔
	public Paint textPaint;//文字笔
	public Paint linePaint;//画刻线的笔

	public float stepX;//x刻度的间隔
	public float stepY;//y刻度的间隔
	public float tickLength;//刻度长度
	public float textSize;//刻度字体
	public float margin;//边距
	/**
	 * Written by redraw as the position of the last tick drawn; moveX and moveY clamp the lines to
	 * it.
	 */
	public float maxX;//x能移动的最大距离
	public float maxY;//y能移动的最大距离

	/**
	 * Set per tick to 0.5, 0.75 or 1.0 and multiplied by tickLength.
	 */
	public float tickScale;//绘制刻度时的辅助变量

	/**
	 * Finger position from the previous event; moves add only the change, so the line keeps its
	 * offset from the finger. Set to -1 on release.
	 */
	public float lastTouchX;//最后触摸的X方向位置
	public float lastTouchY;
	/**
	 * Measured on press; the line is grabbed only within 2 * margin of it.
	 */
	public float touchDistX;//触摸点到刻线X的距离
	public float touchDistY;

	public boolean draggingX = false;//是否移动刻线
	public boolean draggingY = false;//是否移动刻线

	public int valueX;//x尺子的数据,单位为0.1cm
	public int valueY;//y尺子的数据,单位为0.1cm

	// The zero point the readings and the labels count from, in pixels and in ticks from the
	// margin; setting a tick index moves that ruler's line onto it.
	public float zeroX;
	public float zeroY;
	private int zeroIndexX;
	private int zeroIndexY;

	public int getZeroIndexX() {
		return zeroIndexX;
	}

	/**
	 * Puts the line on that tick and reads 0 there; redraw then counts ticks and labels outward
	 * from it on both sides. Nothing is redrawn here, so the change appears on the next redraw.
	 */
	public void setZeroIndexX(int index) {
		zeroIndexX = index;
		lineX = margin + index * stepX;
		valueX = 0;
	}

	public int getZeroIndexY() {
		return zeroIndexY;
	}

	public void setZeroIndexY(int index) {
		zeroIndexY = index;
		lineY = margin + index * stepY;
		valueY = 0;
	}

	public SurfaceHolder holder; // 用于绘制的SurfaceHolder

	public Context context;

	public RulerView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}



	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	// SurfaceView初始化函数
	@SuppressWarnings("deprecation")
	public final void initView(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		// stepX is one millimetre converted to pixels through the display metrics, and margin is
		// half the label size.
		this.handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);//拖动圆点的半径
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		// One tick per millimetre, so the labels read in cm.
		stepX = stepY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, dm);
		tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
		margin = this.textSize / 2;

		width = dm.widthPixels;
		height = dm.heightPixels;

		// Without the callback surfaceCreated never runs and no first frame is drawn.
		this.holder = this.getHolder();
		holder.addCallback(this);	// 为SurfaceView添加状态监听

		tickPaint = new Paint();//刻度画笔
		tickPaint.setColor(StyleUtils.getTextColor(context));

		linePaint = new Paint();//刻线画笔
		linePaint.setColor(StyleUtils.getTextColor(context));
		linePaint.setStrokeWidth(2);

		textPaint = new Paint();//刻度文字画笔
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setColor(StyleUtils.getTextColor(context));


		// Both lines start on tick 0, matching the default zero index of 0.
		lineX = lineY = margin;

		valueX = 0;
		valueY = 0;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both axes handle every event, so a touch near the crossing can drag both lines at once;
		// actions not listed here are ignored.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				releaseX();
				releaseY();
				break;
			case MotionEvent.ACTION_DOWN:
				pressX(event.getX());
				pressY(event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				moveX(event.getX());
				moveY(event.getY());
				break;
			case MotionEvent.ACTION_CANCEL:
				releaseX();
				releaseY();
				break;
		}
		// Consuming the down event keeps the MOVE and UP events of the gesture coming.
		return true;
	}

	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first frame is drawn on this thread; later frames are drawn by whatever thread
		// calls the move and release methods.
		Thread t = new Thread() {
			@Override
			public void run() {
				RulerView.redrawView(RulerView.this);
			}
		};
		t.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 重绘指定的尺子
	 */
	public static void redrawView(RulerView view) {
		view.redraw();
	}

	/**
	 * 绘制内容
	 */
	public final void redraw() {
		// The finally block posts only a canvas that was actually locked.
		Canvas canvas = null;
		try {
			// 获取SurfaceHolder的Canvas
			canvas = holder.lockCanvas();
			// 背景颜色
			canvas.drawColor(Color.WHITE);
			int tickCount = 0;
			float cur;
			/**绘制横向刻度*/
			for (cur = margin; width - margin - cur > 0; cur += stepX, tickCount++) {
				// fromZero is the absolute distance from the zero tick. For example, with
				// zeroIndexX 20, tickCount 5 gives 15, a 0.75 tick, and tickCount 10 gives 10, a
				// full tick labelled "1".
				int fromZero = Math.abs(tickCount - zeroIndexX);
				tickScale = 0.5f;
				// Counting from the zero point, every 5th tick is longer; every 10th is full length
				// and carries the label fromZero / 10.
				if ((fromZero % 5) == 0) {
					// An even multiple of 5 is a multiple of 10, so it gets the full length and
					// the cm label.
					if ((fromZero & 1) == 0) {
						tickScale = 1.f;

						String s = String.valueOf(fromZero / 10);
						Rect rect = new Rect();
						float textlen = textPaint.measureText(s);

						//绘制零
						if (s.equals("0")){
							textPaint.getTextBounds(s, 0, s.length(), rect);
							canvas.drawText(s
									,15+ cur , tickLength+ textSize / 2+rect.height()-80 , textPaint);//绘制数值

						}

						else {
							textPaint.getTextBounds(s, 0, s.length(), rect);
							canvas.drawText(s
									, cur - textlen / 2, tickLength + textSize / 2+rect.height(), textPaint);//绘制数值
						}
					} else {
						tickScale = 0.75f;
					}
				}
				RectF r = new RectF();
				r.left = cur - 1;
				r.top = 0;
				r.right = cur + 1;
				r.bottom = tickLength * tickScale + 0;
				// Ticks 0 to 4 are counted and can be labelled, but no bar is drawn for them.
				if (tickCount >= 5) {
					canvas.drawRect(r, tickPaint);
				}
			}
			// The loop exits one step past the last tick, so subtracting stepX gives the last
			// drawn position.
			maxX = cur - stepX;
			tickCount = 0;
			/**绘制纵向刻度*/
			for (cur = margin; height - margin - cur-160 > 0; cur += stepY, tickCount++) {
				int fromZero = Math.abs(tickCount - zeroIndexY);
				tickScale = 0.5f;
				if ((fromZero % 5) == 0) {
					if ((fromZero & 1) == 0) {
						tickScale = 1.f;
						String s = String.valueOf(fromZero / 10);

						// The vertical axis draws no "0" label.
						if (!s.equals("0")){
							Rect rect = new Rect();
							float textlen = textPaint.measureText(s);
							textPaint.getTextBounds(s, 0, s.length(), rect);
							canvas.drawText(s
									, tickLength + textSize / 2, cur + textlen / 2, textPaint);//绘制数值
						}

					} else {
						tickScale = 0.75f;
					}
				}
				RectF r = new RectF();
				r.left = 0;
				r.top = cur + 1;
				r.right = tickLength * tickScale + 0;
				r.bottom = cur - 1;
				if (tickCount >= 5) {
					canvas.drawRect(r, tickPaint);
				}
			}
			maxY = cur - stepY;

			// The indicators are drawn last so they lie on top of the ticks.
			drawIndicators(canvas);
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 按住x刻线
	 */
	public final void pressX(float x) {
		touchDistX = Math.abs(x - lineX);
		// A press farther away leaves draggingX false, so moveX ignores the rest of the gesture.
		if (touchDistX <= margin * 2) {
			lastTouchX = x;
			draggingX = true;
		}

	}

	/**
	 * 松手
	 */
	public final void releaseX() {
		// It redraws even when nothing was dragged, so each UP or CANCEL draws two frames.
		draggingX = false;
		lastTouchX = -1;
		redraw();
	}

	/**
	 * 按住y刻线
	 */
	public final void pressY(float y) {
		touchDistY = Math.abs(y - lineY);
		if (touchDistY <= margin * 2) {
			lastTouchY = y;
			draggingY = true;
		}

	}

	/**
	 * 松手
	 */
	public final void releaseY() {
		draggingY = false;
		lastTouchY = -1;
		redraw();
	}

	/**
	 * 移动x刻线
	 */
	public final void moveX(float x) {
		if (draggingX) {
			// The position is clamped before valueX is derived, so the reading never goes past an
			// end tick.
			lineX += x - lastTouchX;
			if (lineX < margin) {
				lineX = margin;
			} else if (lineX > maxX) {
				lineX = maxX;
			}
			// One step is one tick, so valueX counts ticks from the zero point; at 10 ticks per
			// labelled unit it is in 0.1 cm, e.g. 37 shows as 3.7cm.
			valueX = Math.abs(Math.round((lineX - margin) / stepX) - zeroIndexX);
			lastTouchX = x;
			redraw();
		}
	}

	/**
	 * 移动y刻线
	 */
	public final void moveY(float y) {
		if (draggingY) {
			lineY += y - lastTouchY;
			if (lineY < margin) {
				lineY = margin;
			} else if (lineY > maxY) {
				lineY = maxY;
			}
			// Same tick count as valueX, in 0.1 cm from zeroIndexY.
			valueY = Math.abs(Math.round((lineY - margin) / stepY) - zeroIndexY);
			lastTouchY = y;
			redraw();
		}
	}


	/**
	 * 绘制指向器
	 */
	public final void drawIndicators(Canvas canvas) {
		// Builds "a.bcm" from whole tenths: valueX 37 gives "3" + "." + "7" + "cm", and valueY 125
		// gives "12.5cm".
		String scaleYsStr = "";
		String scaleXsStr = "";
		String scaleXe = String.valueOf(valueX/10);
		String scaleYe = String.valueOf(valueX%10);
		String scaleXs = String.valueOf(valueY/10);
		String scaleYs = String.valueOf(valueY%10);
		scaleXsStr=scaleXe+"."+scaleYe+ "cm";
		scaleYsStr=scaleXs+ "."+scaleYs+"cm";

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(StyleUtils.getTextColor(context));
		// The vertical line ends at height - 2 * handleRadius - 170, the top edge of its handle
		// circle, which is centred handleRadius lower.
		canvas.drawLine(lineX, 0, lineX, height - handleRadius * 2-170, linePaint);//绘制竖线
		// Likewise, the horizontal line ends at the left edge of its handle circle.
		canvas.drawLine(0, lineY, width - handleRadius * 2-30, lineY, linePaint);//绘制横线
		Paint handlePaint = new Paint();
		handlePaint.setColor(StyleUtils.getTextColor(context));
		handlePaint.setAntiAlias(true);
		handlePaint.setStyle(Paint.Style.FILL);
		Paint shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);
		shaderPaint.setColor(Color.WHITE);
		shaderPaint.setTextSize(textSize);
		float scaleValueLen = shaderPaint.measureText(scaleXsStr);
		Rect rect = new Rect();
		shaderPaint.getTextBounds(scaleXsStr, 0, scaleXsStr.length(), rect);


		canvas.drawCircle(lineX, height - handleRadius - 170, handleRadius, handlePaint);//画圆
		// White text on the filled circle, moved down by half the text bounds height to centre it
		// on the handle.
		canvas.drawText(scaleXsStr, lineX - scaleValueLen / 2, height - handleRadius-170 + rect.height() / 2, shaderPaint);//绘制数值
		canvas.drawCircle(width - handleRadius-30, lineY, handleRadius, handlePaint);//画圆
		canvas.drawText(scaleYsStr, width - handleRadius-30 - scaleValueLen / 2, lineY + rect.height() / 2, shaderPaint);//绘制数值

	}

}
