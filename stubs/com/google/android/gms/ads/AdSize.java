// Stand-in for the mobile ads SDK's ad sizes, in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	/** The screen's width; 32, 50 or 90 dp high by the screen's height. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -1);

	private final int mWidth;
	private final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (mWidth < 0)
			return metrics.widthPixels;
		return Math.round(mWidth * metrics.density);
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int height = mHeight;
		if (height < 0) {
			float screenDp = metrics.heightPixels / metrics.density;
			height = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		}
		return Math.round(height * metrics.density);
	}
}
