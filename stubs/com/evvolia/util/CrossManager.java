// Stand-in for the maker's cross-promotion (an ad service): it keeps what it is given; no network.
package com.evvolia.util;

import java.util.Locale;

import android.app.Activity;

public class CrossManager {

	private Activity mActivity;
	private String mPlatform;
	private String mImageType;
	private String mSize;
	private int mCount;

	public void init(Activity activity, String platform, String imageType,
			String size, int count) {
		mActivity = activity;
		mPlatform = platform;
		mImageType = imageType;
		mSize = size;
		mCount = count;
	}

	/** The device's country. */
	public static String cross_getCountry() {
		return Locale.getDefault().getCountry();
	}
}
