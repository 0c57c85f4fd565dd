package com.evvolia.omok2Goo;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.cocos2dx.lib.ShadowMobiOmok;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start: Robolectric, the host here, launches MobiOmok (create, start, resume) and prints what the
 * native game was told and which views the window holds. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartMobiOmok {

	@Test
	public void start() {
		MobiOmok game = Robolectric.buildActivity(MobiOmok.class).setup().get();
		// Runs what the start posted to the main looper, such as the ad loads, before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("The native game was told:");
		for (Object[] call : ShadowMobiOmok.told())
			System.out.println("  " + Arrays.deepToString(call));
		System.out.println("The window holds:");
		print(game.findViewById(android.R.id.content), "  ");
	}

	/**
	 * Walks the view tree depth first, two spaces deeper per level.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view.getVisibility() == View.VISIBLE ? ", shown" : ", hidden"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
