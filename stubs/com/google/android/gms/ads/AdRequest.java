// Stand-in for the mobile ads SDK's ad request: nothing to ask for, no network.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
