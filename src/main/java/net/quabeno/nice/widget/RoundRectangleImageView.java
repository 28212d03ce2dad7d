/*
 * Clips the image's drawing to a rounded rectangle whose corner radius is a sixth of the view's
 * shorter side.
 */
package net.quabeno.nice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角头像
 */
public class RoundRectangleImageView extends ImageView {
	private final Path path = new Path();

	public RoundRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 120 by 90 view the radius is 90 / 6 = 15.
		float r = Math.min(getWidth(), getHeight()) / 6f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r,
				Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
