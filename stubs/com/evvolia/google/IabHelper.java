// Stand-in for the in-app billing helper: billing is not rebuilt. It answers unpaid: a purchase flow
// fails and nothing is owned, unless a test's own call (payNextPurchase, ownBeforeStart) says otherwise.
package com.evvolia.google;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public static class IabAsyncInProgressException extends Exception {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	// The store's side: what is owned and not yet consumed, and whether the next purchase is paid.
	private static final Set<String> sOwned = new HashSet<String>();
	private static boolean sPayNext = false;

	/** For tests only: the next purchase flow goes through, and its item is owned until consumed. */
	public static synchronized void payNextPurchase() {
		sPayNext = true;
	}

	/** For tests only: the item is owned, as if bought before this start. */
	public static synchronized void ownBeforeStart(String sku) {
		sOwned.add(sku);
	}

	public IabHelper(Context context, String gameId, String chargeType) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		Inventory inventory;
		synchronized (IabHelper.class) {
			inventory = new Inventory(sOwned);
		}
		listener.onQueryInventoryFinished(new IabResult(true), inventory);
	}

	/**
	 * Answers at once, showing no purchase screen; the billing helper starts one and answers
	 * through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku,
			int requestCode, OnIabPurchaseFinishedListener listener) {
		boolean paid;
		synchronized (IabHelper.class) {
			paid = sPayNext;
			sPayNext = false;
			if (paid)
				sOwned.add(sku);
		}
		if (paid)
			listener.onIabPurchaseFinished(new IabResult(true), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(false), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		boolean owned;
		synchronized (IabHelper.class) {
			owned = sOwned.remove(purchase.getSku());
		}
		listener.onConsumeFinished(purchase, new IabResult(owned));
	}

	/** The stand-in's purchase flow starts no screen: no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() throws IabAsyncInProgressException {
	}
}
