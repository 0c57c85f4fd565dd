// Stand-in for the native game (libcocos2dcpp): a Robolectric shadow that implements MobiOmok's
// native methods by keeping, in order, what the game was told.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import com.evvolia.omok2Goo.MobiOmok;

/**
 * Each native method here only records its call, so none of the native game's code runs.
 */
@Implements(MobiOmok.class)
public class ShadowMobiOmok extends ShadowActivity {

	/** Each call: the method's name, then its values (byte arrays copied). */
	private static final List<Object[]> told = new ArrayList<Object[]>();

	public static synchronized List<Object[]> told() {
		return new ArrayList<Object[]>(told);
	}

	public static synchronized void forget() {
		told.clear();
	}

	private static synchronized void tell(Object... call) {
		for (int i = 0; i < call.length; i++)
			if (call[i] instanceof byte[])
				call[i] = ((byte[]) call[i]).clone();
		told.add(call);
	}

	@Implementation
	protected static void doneMiddleAdLoc(int nLoc) {
		tell("doneMiddleAdLoc", nLoc);
	}

	@Implementation
	protected static void nativeRingResult(int inRing) {
		tell("nativeRingResult", inRing);
	}

	@Implementation
	protected static void nativeGoldResult(int inRing) {
		tell("nativeGoldResult", inRing);
	}

	@Implementation
	protected static void doneCountryCode(int p_CountryCode) {
		tell("doneCountryCode", p_CountryCode);
	}

	@Implementation
	protected static void doneGooPlayMessage(byte[] p_strGooplay) {
		tell("doneGooPlayMessage", p_strGooplay);
	}

	@Implementation
	protected static void doneGooPlayWinLose(int p_nWin, int p_nLose) {
		tell("doneGooPlayWinLose", p_nWin, p_nLose);
	}

	@Implementation
	protected static void doneGooPlayOthername(byte[] p_strName) {
		tell("doneGooPlayOthername", p_strName);
	}

	@Implementation
	protected static void doneGooPlayOtherScore(byte[] p_strName, int p_nWin,
			int p_nLose) {
		tell("doneGooPlayOtherScore", p_strName, p_nWin, p_nLose);
	}
}
