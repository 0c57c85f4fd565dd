// Stand-in for the mobile ads SDK's banner view: one solid block of its ad size, no creative, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private final Handler mMain = new Handler(Looper.getMainLooper());

	private AdSize mAdSize = AdSize.BANNER;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mPaused = false;
	private boolean mDestroyed = false;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 204, 0));
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
		if (adSize == AdSize.MEDIUM_RECTANGLE)
			setBackgroundColor(Color.rgb(0, 153, 204));
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/** The listener, which may be set after this call, hears onAdLoaded() on the main looper. */
	public void loadAd(AdRequest request) {
		// Every load succeeds; the SDK's loads can fail and call onAdFailedToLoad instead.
		mMain.post(() -> {
			if (!mDestroyed && mAdListener != null)
				mAdListener.onAdLoaded();
		});
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public void destroy() {
		mDestroyed = true;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public boolean isDestroyed() {
		return mDestroyed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mAdSize.getWidthInPixels(getContext()),
				mAdSize.getHeightInPixels(getContext()));
	}
}
