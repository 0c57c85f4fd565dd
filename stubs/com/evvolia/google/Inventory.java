// Stand-in for the in-app billing helper's inventory: the purchases owned and not yet consumed.
package com.evvolia.google;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private final Set<String> mOwnedSkus;

	Inventory(Set<String> ownedSkus) {
		mOwnedSkus = new HashSet<String>(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return mOwnedSkus.contains(sku);
	}

	public Purchase getPurchase(String sku) {
		return hasPurchase(sku) ? new Purchase(sku) : null;
	}
}
