/*
 * Slides a view from one offset to another over 200 ms and keeps it drawn at the end point.
 */
package net.quabeno.nice.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

	/**
	 * 移动标签的背景，动画结束后停在终点
	 */
	public static void moveFrontBg(View v, int fromX, int toX, int fromY,
			int toY) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		// setFillAfter only keeps the drawing at the end point; the view's layout position and
		// touch area do not move.
		anim.setFillAfter(true);
		anim.setDuration(200);
		v.startAnimation(anim);
	}
}
