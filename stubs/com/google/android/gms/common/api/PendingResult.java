// Stand-in for Play services' pending result: the in-process games stand-in answers at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {

	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	/**
	 * Never blocks, unlike Play services' await.
	 */
	public R await() {
		return mResult;
	}
}
