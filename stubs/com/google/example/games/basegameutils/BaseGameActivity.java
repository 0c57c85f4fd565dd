// Stand-in for the Play Games sign-in helper activity: sign-in is not rebuilt, it is a flag on this activity.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	private final GoogleApiClient mClient = new GoogleApiClient();

	private boolean mSignedIn = false;

	/** The stand-in signs in to all of the games service at once: nothing to choose. */
	protected void setRequestedClients(int requestedClients) {
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public void beginUserInitiatedSignIn() {
		// Succeeds at once; the real helper can fail or be cancelled.
		mSignedIn = true;
		onSignInSucceeded();
	}

	public void signOut() {
		mSignedIn = false;
	}

	/** The helper's silent sign-in: it succeeds only for a player already signed in here. */
	@Override
	protected void onStart() {
		super.onStart();
		if (mSignedIn)
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
