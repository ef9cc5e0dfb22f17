/*
 * Draws five stars from one path built in onSizeChanged: first in grey, then in orange clipped to
 * the score's share of the width. setStar clamps the score to 0–50 and redraws. onMeasure makes
 * the view five star-heights wide.
 */
package cn.torritra.plotwikisite.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评星控件：五颗星，分数0-50，每10分一颗星，不足一颗按比例填充
 */
public class PoiStar extends View {

	private static final int MAX_SCORE = 50;
	private int score;// 当前分数
	private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();

	public PoiStar(Context context) {
		this(context, null);
	}

	public PoiStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		emptyPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		fullPaint.setColor(Color.rgb(0xFF, 0xA5, 0x00));
	}

	/** 设置分数(0-50) */
	public void setStar(int score) {
		this.score = Math.max(0, Math.min(MAX_SCORE, score));
		invalidate();
	}

	/** 清空星星 */
	public void StarClear() {
		setStar(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultSize = (int) (16 * getResources().getDisplayMetrics().density);
		int height = resolveSize(defaultSize, heightMeasureSpec);
		// Width defaults to five times the height, one square cell per star; a 48 px height gives
		// 240 px.
		setMeasuredDimension(resolveSize(height * 5, widthMeasureSpec), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 以高度为星星大小，生成五颗星的路径
		starPath.reset();
		float r = h / 2f;
		for (int i = 0; i < 5; i++) {
			// Star i is centered in the i-th square cell of side h.
			float cx = h * i + r;
			for (int p = 0; p < 10; p++) {
				// Ten points per star, 36° apart, starting straight up. Even points are the outer
				// tips, and odd points are the inner corners at 40% of the radius.
				double angle = Math.PI * p / 5 - Math.PI / 2;
				float radius = (p % 2 == 0) ? r : r * 0.4f;
				float x = cx + (float) (radius * Math.cos(angle));
				float y = r + (float) (radius * Math.sin(angle));
				if (p == 0) {
					starPath.moveTo(x, y);
				} else {
					starPath.lineTo(x, y);
				}
			}
			starPath.close();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(starPath, emptyPaint);
		// 按分数比例裁剪后再画亮色星星
		canvas.save();
		// The clip width is height × 5 × score / 50. A 48 px star row with score 35 fills 168 px,
		// which is three full stars and half of the fourth.
		canvas.clipRect(0, 0, getHeight() * 5 * score / (float) MAX_SCORE, getHeight());
		canvas.drawPath(starPath, fullPaint);
		canvas.restore();
	}
}
