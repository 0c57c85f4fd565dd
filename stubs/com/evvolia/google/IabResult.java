// Stand-in for the in-app billing helper's result.
package com.evvolia.google;

public class IabResult {

	private final boolean mSuccess;

	public IabResult(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public boolean isFailure() {
		return !mSuccess;
	}
}
