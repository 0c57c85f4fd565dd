// Stand-in for the mobile ads SDK's full-screen ad: showing it starts the ad's screen, which closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler mMain = new Handler(Looper.getMainLooper());

	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		mMain.post(() -> {
			mLoaded = true;
			if (mAdListener != null)
				mAdListener.onAdLoaded();
		});
	}

	public void show() {
		if (!mLoaded)
			return;
		mLoaded = false;
		mContext.startActivity(new Intent("com.google.android.gms.ads.SHOW_INTERSTITIAL")
				.putExtra("ad_unit_id", mAdUnitId));
		// The ads SDK calls onAdClosed when the user dismisses the ad; this stub posts it right
		// after show().
		mMain.post(() -> {
			if (mAdListener != null)
				mAdListener.onAdClosed();
		});
	}
}
