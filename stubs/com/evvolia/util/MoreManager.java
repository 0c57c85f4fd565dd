// Stand-in for the maker's "more games" promotion (an ad service): it keeps what it is given; no network.
package com.evvolia.util;

import android.app.Activity;

public class MoreManager {

	private Activity mActivity;
	private String mPlatform;
	private String mImageType;
	private int mCount;
	private String mCountry;

	public void init(Activity activity, String platform, String imageType,
			int count, String country) {
		mActivity = activity;
		mPlatform = platform;
		mImageType = imageType;
		mCount = count;
		mCountry = country;
	}
}
