/*
 * Robolectric tests that drive the MobiOmok activity through its launch, ads, ring purchases,
 * store and KakaoTalk links, Play Games sign-in with cloud saves, real-time matches and lifecycle.
 * They check what the native game was told through ShadowMobiOmok.told(), where each entry is a
 * method name followed by its arguments. Stub services such as Games and IabHelper are primed
 * first with their test-only calls. Work posted to the main looper runs only when a helper idles
 * it, and waitUntil polls for results that come from background threads. Before each test the
 * recorded calls are cleared, and after each test any match thread is ended.
 */
package com.evvolia.omok2Goo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowMobiOmok;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.evvolia.google.IabHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MobiOmokTest {

	/**
	 * Kept so that a test can drive the lifecycle itself (pause, stop, destroy) after launching.
	 */
	private ActivityController<MobiOmok> controller;
	private MobiOmok game;

	@Before
	public void forget() {
		// Clears the recorded native calls so that told() and wasTold() see only this test's
		// calls; later tests also call it mid-test for the same reason.
		ShadowMobiOmok.forget();
	}

	/** Ends the match thread, so that none outlives its test or runs beside the next room's. */
	@After
	public void endMatchThreads() throws InterruptedException {
		// The static flag is left true; roomEntered also calls this method, so the previous room's
		// thread has been joined, for up to 2 s, before the next room is entered.
		MobiOmok.mbThreadEnd = true;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof MobiOmok.workThread)
				t.join(2000);
	}

	// --- helpers ---

	private MobiOmok launch() {
		// setup() takes the activity through create, start, post-create and resume and makes it
		// visible; idle() then runs what those steps posted, such as the stub AdView's onAdLoaded.
		controller = Robolectric.buildActivity(MobiOmok.class).setup();
		game = controller.get();
		idle();
		return game;
	}

	private static void idle() {
		// Runs every task already due on the main looper; delayed tasks stay queued, which is why
		// the delayed-end test calls idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier done) {
		// Polls every 10 ms for up to 5 s, idling the main looper each round so that anything a
		// background thread posted there gets to run.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// BooleanSupplier and this helper declare no checked exceptions, so an interrupt
				// fails the test instead.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Keeps the recorded order; index 0 of each call is the method name and the arguments follow
	 * it.
	 */
	private static List<Object[]> told(String method) {
		List<Object[]> calls = new ArrayList<Object[]>();
		for (Object[] call : ShadowMobiOmok.told())
			if (call[0].equals(method))
				calls.add(call);
		return calls;
	}

	/**
	 * deepEquals compares element by element and boxed ints with equals, so
	 * wasTold("doneCountryCode", 1) matches a recorded call whose argument is Integer 1.
	 */
	private static boolean wasTold(Object... call) {
		for (Object[] c : ShadowMobiOmok.told())
			if (Arrays.deepEquals(c, call))
				return true;
		return false;
	}

	/** Waits for the game to be told a message of that kind, and returns it. */
	private static byte[] message(char kind) {
		// A one-element array lets the lambda hand back its result, because captured locals must
		// be effectively final.
		byte[][] found = new byte[1][];
		waitUntil(() -> {
			// Byte 0 of the message is its kind, and the loop does not stop at a match, so the
			// latest matching message is the one returned.
			for (Object[] call : told("doneGooPlayMessage"))
				if (((byte[]) call[1])[0] == kind)
					found[0] = (byte[]) call[1];
			return found[0] != null;
		});
		return found[0];
	}

	private static byte[] packet(char type, int... values) {
		// 13 bytes: the type, then up to 12 values, and zeros after those. Each value is cast to a
		// byte, so -1 becomes 0xFF and 200 would wrap to -56; packet('M', 7, 8) is 'M', 7, 8 and
		// ten zeros.
		byte[] packet = new byte[13];
		packet[0] = (byte) type;
		for (int i = 0; i < values.length; i++)
			packet[i + 1] = (byte) values[i];
		return packet;
	}

	private static void saveLocally(String winLose) {
		// Writes straight into the preferences file and key that the game reads, as two
		// comma-separated counts; commit() writes synchronously, so the activity sees the record
		// when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
				.edit().putString("", winLose).commit();
	}

	/**
	 * Gives null when nothing has been saved.
	 */
	private static String savedLocally() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
				.getString("", null);
	}

	private String cloud() {
		// Reads the stub's saved snapshot by the name the game uses and returns null when none is
		// stored.
		byte[] data = Games.Snapshots.readSaved(game.getApiClient(), "snapshotOmok");
		return data == null ? null : new String(data);
	}

	private List<View> windowViews() {
		// The tests expect the content view's children to be the game's view group first, then the
		// ad views, if there are any.
		ViewGroup content = game.findViewById(android.R.id.content);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++)
			views.add(content.getChildAt(i));
		return views;
	}

	/** The medium rectangle: the ad view in the window that is not the banner. */
	private AdView middleAd() {
		// Returns null when the window has no second ad view, as on the smallest screen size
		// tested.
		for (View view : windowViews())
			if (view instanceof AdView && view != game.adview)
				return (AdView) view;
		return null;
	}

	private Intent nextStarted() {
		// Each call removes one recorded start and returns null when none is left, so repeated
		// calls step through the started intents.
		return shadowOf(game).getNextStartedActivity();
	}

	private String roomEntered() throws InterruptedException {
		// Ends any older match thread first, then waits for the 'w' message and expects a room id
		// once the looper has run.
		endMatchThreads();
		MobiOmok.doMultiPlayRoomEnter();
		message('w');
		idle();
		assertNotNull(game.mRoomId);
		return game.mRoomId;
	}

	private List<byte[]> sentToOpponent(String room) {
		// The packets the game sent to the opponent in that room, as the stub records them.
		return Games.RealTimeMultiplayer.opponentReceived(room);
	}

	private byte[] lastSent(String room) {
		List<byte[]> sent = sentToOpponent(room);
		// Throws if the game has sent nothing in this room yet.
		return sent.get(sent.size() - 1);
	}

	/** The waiting room closes with OK: returns the colour draw the game sent. */
	private byte[] waitingRoomOk(String room) {
		// The waiting room is expected to have been started for result with request code 10002;
		// delivering RESULT_OK should make the game send its own 'C' packet.
		IntentForResult waiting = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(10002, waiting.requestCode);
		shadowOf(game).receiveResult(waiting.intent, Activity.RESULT_OK, null);
		byte[] own = lastSent(room);
		assertEquals('C', own[0]);
		return own;
	}

	// --- tests ---

	@Test
	public void startTellsTheGameAndSetsUpTheWindow() {
		// Sets up a saved record, an owned item and the country "kr" before create, so the launch
		// is expected to report 7 and 3, country code 1 and 60 rings; the 'g' message is 0 because
		// nobody is signed in.
		saveLocally("7,3");
		IabHelper.ownBeforeStart("60r");
		controller = Robolectric.buildActivity(MobiOmok.class);
		// The country must be set on the not-yet-created activity, because setup() runs onCreate.
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
		game = controller.setup().get();
		idle();

		assertTrue(wasTold("doneGooPlayWinLose", 7, 3));
		assertTrue(wasTold("doneCountryCode", 1));
		assertTrue(wasTold("doneMiddleAdLoc", 200));
		assertTrue(wasTold("nativeRingResult", 60));
		assertEquals(0, message('g')[1]);

		List<View> views = windowViews();
		// The first child wraps the GL surface; the two ad views start hidden until the game asks
		// for them.
		assertTrue(((ViewGroup) views.get(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(3, views.size());
		for (View ad : views.subList(1, 3)) {
			assertTrue(ad instanceof AdView);
			assertEquals(View.GONE, ad.getVisibility());
		}
		assertTrue(game.mbBannerAdReady);
		assertTrue(game.mbInterAdReady);
	}

	@Test
	public void screenHeightPlacesTheMiddleAdAndPicksTheBanner() {
		// Each screen is paired with the middle-ad place that is expected and the banner's
		// measured height in pixels, where -1 stands for no banner. 50, 100 and 150 px are 50 dp
		// at densities 1, 2 and 3, and the 470 dp-high screen gets place 0 and no ad views.
		String[] screens = { "w320dp-h470dp-mdpi", "w480dp-h800dp-mdpi", "w360dp-h640dp-xhdpi", "w360dp-h720dp-xxhdpi" };
		int[] places = { 0, 200, 170, 140 };
		int[] bannerHeights = { -1, 50, 100, 150 };
		for (int i = 0; i < screens.length; i++) {
			RuntimeEnvironment.setQualifiers(screens[i]);
			ShadowMobiOmok.forget();
			launch();
			assertTrue(screens[i], wasTold("doneMiddleAdLoc", places[i]));
			assertEquals(screens[i], places[i] == 0 ? 1 : 3, windowViews().size());
			assertEquals(screens[i], bannerHeights[i], game.adview == null ? -1 : measuredHeight(game.adview));
			// Destroys each activity before the next qualifiers are set.
			controller.pause().stop().destroy();
		}
	}

	private static int measuredHeight(View view) {
		// The stub AdView's onMeasure ignores the specs and sizes itself from its AdSize.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	@Test
	public void buyingRingsTellsTheGameEachPacksRings() {
		launch();
		// Pack indexes 0 to 5 in order; payNextPurchase makes the stub's next purchase flow
		// succeed and own that item.
		int[] rings = { 10, 60, 130, 420, 750, 1530 };
		for (int i = 0; i < 6; i++) {
			IabHelper.payNextPurchase();
			MobiOmok.cb_charge(i);
			idle();
			assertTrue("pack " + i, wasTold("nativeRingResult", rings[i]));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unpaidPurchaseFailsAndOtherIndexesDoNothing() {
		launch();
		// Indexes outside 0 to 5 are expected to do nothing. Index 0 without payNextPurchase makes
		// the stub's purchase flow fail, which should bring up the failure dialog and report no
		// rings.
		MobiOmok.cb_charge(-1);
		MobiOmok.cb_charge(6);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MobiOmok.cb_charge(0);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Failed to purchase the item", shadowOf(dialog).getMessage().toString());
		assertTrue(told("nativeRingResult").isEmpty());
	}

	@Test
	public void storeLinksOpenTheStorePages() {
		launch();
		// moregames and doHome both open the publisher search; per callShop the publisher is the
		// second part of the package name, so "com.evvolia.omok2Goo" gives "evvolia".
		MobiOmok.cb_gameCall("com.example.go");
		idle();
		assertEquals(Uri.parse("market://details?id=com.example.go"), nextStarted().getData());
		MobiOmok.cb_omokOnline();
		idle();
		assertEquals(Uri.parse("market://details?id=com.evvolia.omokonlineG"), nextStarted().getData());
		MobiOmok.cb_moregames();
		MobiOmok.doHome();
		idle();
		for (int i = 0; i < 2; i++) {
			Intent page = nextStarted();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(Uri.parse("market://search?q=pub:evvolia"), page.getData());
		}
	}

	@Test
	public void kakaoShareSendsTheGamesLink() throws Exception {
		launch();
		// Registers an activity whose filter has VIEW, DEFAULT and the kakaolink scheme; the
		// DEFAULT category is needed because the KakaoLink stub queries with MATCH_DEFAULT_ONLY.
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(kakao);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(kakao, filter);

		MobiOmok.cb_goKakao();
		Uri link = nextStarted().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals(MobiOmok.KAKAO_MSG, link.getQueryParameter("msg"));
		assertEquals(MobiOmok.KAKAO_MY_URL, link.getQueryParameter("url"));
		assertEquals("정통오목", link.getQueryParameter("appname"));
		assertEquals("1.0", link.getQueryParameter("appver"));
		assertEquals(MobiOmok.KAKAO_EXECUTE_URL,
				new JSONArray(link.getQueryParameter("metainfo")).getJSONObject(0).getString("executeurl"));
	}

	@Test
	public void kakaoShareWithoutKakaoTalkSaysSo() throws Exception {
		launch();
		MobiOmok.cb_goKakao();
		idle();
		// No kakaolink handler is registered here, so nothing is started and a dialog is shown
		// instead.
		assertNull(nextStarted());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		assertEquals(MobiOmok.KAKAO_NOT_AVAILABLE_MSG, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void fullScreenAdShowsWhenLoadedAndLoadsTheNext() {
		launch();
		MobiOmok.cb_fullAd();
		idle();
		// The stub's show() starts this action and then posts onAdClosed, after which the game is
		// expected to be ready again.
		assertEquals("com.google.android.gms.ads.SHOW_INTERSTITIAL", nextStarted().getAction());
		assertTrue(game.mbInterAdReady);

		// With the flag forced off, no ad is shown, yet after idling the game is expected to be
		// ready again.
		game.mbInterAdReady = false;
		MobiOmok.cb_fullAd();
		idle();
		assertNull(nextStarted());
		assertTrue(game.mbInterAdReady);
	}

	@Test
	public void bannerAndMiddleAdSwap() {
		launch();
		View banner = game.adview;
		View middle = middleAd();
		// Showing the middle ad is expected to hide the banner, and hiding the middle ad brings
		// the banner back.
		MobiOmok.doBannerAdView(true);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		MobiOmok.doMiddleAdView(true);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.VISIBLE, middle.getVisibility());
		MobiOmok.doMiddleAdView(false);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.GONE, middle.getVisibility());
		MobiOmok.doBannerAdView(false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void exitDestroysTheAdsAndDisposesBilling() {
		launch();
		AdView banner = game.adview;
		AdView middle = middleAd();
		MobiOmok.cb_exit();
		idle();
		assertTrue(banner.isDestroyed());
		assertTrue(middle.isDestroyed());
		assertNull(game.adview);
		assertNull(game.mHelper);
	}

	@Test
	public void signInLoadsTheCloudOnceAndSignOutTellsTheGame() throws InterruptedException {
		saveLocally("5,4");
		launch();
		// The cloud holds "9,1" and the local record is "5,4", and the merge is expected to give
		// "9,4", the cloud's wins with the local losses. Clearing the calls first means only the
		// sign-in's calls are seen.
		Games.Snapshots.storeVersion(game.getApiClient(), "snapshotOmok", "9,1".getBytes(), 1000);
		ShadowMobiOmok.forget();
		MobiOmok.doGooPlayLogIn();
		idle();
		assertEquals(1, message('g')[1]);
		assertTrue(game.isSignedIn());
		waitUntil(() -> wasTold("doneGooPlayWinLose", 9, 4));
		assertEquals("9,4", savedLocally());

		ShadowMobiOmok.forget();
		MobiOmok.doGooPlayLogOut();
		idle();
		assertEquals(0, message('g')[1]);
		assertFalse(game.isSignedIn());

		// After signing out and in again, the new cloud value must not be reported: the cloud is
		// loaded once per activity. The 200 ms sleep gives a background load time to report before
		// the check.
		Games.Snapshots.storeVersion(game.getApiClient(), "snapshotOmok", "20,20".getBytes(), 2000);
		MobiOmok.doGooPlayLogIn();
		idle();
		assertEquals(1, message('g')[1]);
		Thread.sleep(200);
		idle();
		assertTrue(told("doneGooPlayWinLose").isEmpty());
	}

	@Test
	public void badCloudDataKeepsTheRecord() {
		saveLocally("5,4");
		// Each bad value gets a fresh activity. "x,1" is expected to report the local 5 and 4, the
		// other two report nothing, and the local record stays "5,4" in all three cases.
		for (String bad : new String[] { "x,1", "1,2,3", "" }) {
			launch();
			Games.Snapshots.storeVersion(game.getApiClient(), "snapshotOmok", bad.getBytes(), 1000);
			ShadowMobiOmok.forget();
			MobiOmok.doGooPlayLogIn();
			waitUntil(() -> game.mAlreadyLoadedState);
			idle();
			List<Object[]> winLose = told("doneGooPlayWinLose");
			if (bad.startsWith("x"))
				assertArrayEquals(bad, new Object[] { "doneGooPlayWinLose", 5, 4 }, winLose.get(0));
			else
				assertTrue(bad, winLose.isEmpty());
			assertEquals("5,4", savedLocally());
		}
	}

	@Test
	public void playGamesScreensStart() {
		launch();
		MobiOmok.doLeaderboards();
		MobiOmok.doAchievement();
		idle();
		IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
		IntentForResult leaderboards = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
		// Both Play Games screens use request code 5001.
		assertEquals(5001, leaderboards.requestCode);
		assertEquals(5001, achievements.requestCode);
	}

	@Test
	public void onlineMatchFromRoomToEnd() throws InterruptedException {
		launch();
		String room = roomEntered();
		assertTrue(new String((byte[]) told("doneGooPlayOthername").get(0)[1]).startsWith("Opponent"));

		waitingRoomOk(room);
		// The opponent's draw bytes are all 0xFF, followed by 0,0,0,3 and 0,0,0,2, which the game
		// is expected to report as the scores 3 and 2, along with colour 1.
		Games.RealTimeMultiplayer.opponentSends(room, packet('C', -1, -1, -1, -1, 0, 0, 0, 3, 0, 0, 0, 2));
		waitUntil(() -> !told("doneGooPlayOtherScore").isEmpty());
		Object[] colour = told("doneGooPlayOtherScore").get(0);
		assertEquals('c', ((byte[]) colour[1])[0]);
		assertEquals(1, ((byte[]) colour[1])[1]);
		assertEquals(3, colour[2]);
		assertEquals(2, colour[3]);

		MobiOmok.doMultiPlayStart();
		idle();
		assertEquals('S', lastSent(room)[0]);
		Games.RealTimeMultiplayer.opponentSends(room, packet('S', 9));
		assertEquals(9, message('s')[1]);

		// Our move goes out as exactly packet('M', 7, 8), and the opponent's move is reported as
		// an 'm' message.
		MobiOmok.doPieceMove(7, 8);
		idle();
		assertArrayEquals(packet('M', 7, 8), lastSent(room));
		Games.RealTimeMultiplayer.opponentSends(room, packet('M', 3, 4));
		byte[] move = message('m');
		assertEquals(3, move[1]);
		assertEquals(4, move[2]);

		// The method name is used as it stands; the end should produce an 'l' message and clear
		// the room.
		MobiOmok.doMutliPlayEnd();
		message('l');
		assertNull(game.mRoomId);
	}

	@Test
	public void colourDrawGivesWhiteToTheLowerAndDrawsAgainOnATie() throws InterruptedException {
		launch();
		String room = roomEntered();
		// The opponent echoes our own draw, a tie, so the game is expected to send a second 'C'
		// and report no colour; opponent bytes of 127 then settle it with colour 2.
		byte[] own = waitingRoomOk(room);
		ShadowMobiOmok.forget();
		Games.RealTimeMultiplayer.opponentSends(room, own);
		waitUntil(() -> sentToOpponent(room).size() >= 2);
		assertEquals('C', lastSent(room)[0]);
		assertTrue(told("doneGooPlayOtherScore").isEmpty());

		Games.RealTimeMultiplayer.opponentSends(room, packet('C', 127, 127, 127, 127));
		waitUntil(() -> !told("doneGooPlayOtherScore").isEmpty());
		assertEquals(2, ((byte[]) told("doneGooPlayOtherScore").get(0)[1])[1]);
		MobiOmok.doMultiPlayDelayEnd();
		// The delayed end only runs once the looper's clock moves forward, here by 1 s.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		message('l');
	}

	@Test
	public void matchErrorsTellTheGame() throws InterruptedException {
		launch();
		// A move outside any room is expected to produce an 'e' message.
		MobiOmok.doPieceMove(1, 1);
		assertEquals('e', message('e')[0]);

		// Cancelling the waiting room or leaving it should produce 'b' and clear the room.
		for (int result : new int[] { Activity.RESULT_CANCELED, GamesActivityResultCodes.RESULT_LEFT_ROOM }) {
			ShadowMobiOmok.forget();
			roomEntered();
			IntentForResult waiting = shadowOf(game).getNextStartedActivityForResult();
			shadowOf(game).receiveResult(waiting.intent, result, null);
			message('b');
			assertNull(game.mRoomId);
		}

		ShadowMobiOmok.forget();
		Games.RealTimeMultiplayer.opponentLeaves(roomEntered());
		message('o');

		ShadowMobiOmok.forget();
		Games.RealTimeMultiplayer.dropConnection(game.mRoomId);
		message('d');
		assertNull(game.mRoomId);

		ShadowMobiOmok.forget();
		// A failed room creation with status 6 and no room is expected to produce 'e'.
		game.onRoomCreated(6, null);
		message('e');
	}

	@Test
	public void matchResultIsSavedAndScoredWhenSignedIn() {
		launch();
		// Without sign-in, only the local record is written and no leaderboard score is posted.
		MobiOmok.doMultiPlayResult(1, 2);
		idle();
		assertEquals("1,2", savedLocally());
		assertNull(Games.Leaderboards.getBestScore(game.getApiClient(), game.getString(R.string.leaderboard_win)));

		MobiOmok.doGooPlayLogIn();
		idle();
		MobiOmok.doMultiPlayResult(5, 2);
		idle();
		assertEquals("5,2", savedLocally());
		// The cloud write happens in the background, so the test polls for it.
		waitUntil(() -> "5,2".equals(cloud()));
		assertEquals(5L, (long) Games.Leaderboards.getBestScore(game.getApiClient(), game.getString(R.string.leaderboard_win)));
		assertEquals(Set.of(game.getString(R.string.achievement_win_5_online_only)),
				Games.Achievements.getUnlocked(game.getApiClient()));
	}

	@Test
	public void achievementsUnlockAtTheirWins() {
		launch();
		MobiOmok.doGooPlayLogIn();
		// Cumulative unlock counts are 1, 1, 2, 3, 4 and 5: a result of 6 wins unlocks nothing
		// new.
		int[] wins = { 5, 6, 10, 50, 100, 1000 };
		int[] achievements = { R.string.achievement_win_5_online_only, 0, R.string.achievement_win_10_online_only,
				R.string.achievement_win_50_online_only, R.string.achievement_win_100_online_only,
				R.string.achievement_win_1000_online_only };
		int unlocked = 0;
		for (int i = 0; i < wins.length; i++) {
			MobiOmok.doMultiPlayResult(wins[i], 0);
			idle();
			Set<String> now = Games.Achievements.getUnlocked(game.getApiClient());
			if (achievements[i] != 0) {
				unlocked++;
				assertTrue("win " + wins[i], now.contains(game.getString(achievements[i])));
			}
			assertEquals("win " + wins[i], unlocked, now.size());
		}
	}

	@Test
	public void cloudConflictKeepsTheNewerVersion() {
		launch();
		// The conflict between 3,3 at time 1000 and 8,1 at time 2000 is expected to resolve to the
		// newer 8,1. A later conflicting 2,2 at time 500 still ends with the written 9,1 in the
		// cloud.
		Games.Snapshots.storeVersion(game.getApiClient(), "snapshotOmok", "3,3".getBytes(), 1000);
		Games.Snapshots.storeConflictingVersion(game.getApiClient(), "snapshotOmok", "8,1".getBytes(), 2000);
		MobiOmok.doGooPlayLogIn();
		waitUntil(() -> wasTold("doneGooPlayWinLose", 8, 1));
		assertEquals("8,1", cloud());

		Games.Snapshots.storeConflictingVersion(game.getApiClient(), "snapshotOmok", "2,2".getBytes(), 500);
		MobiOmok.doMultiPlayResult(9, 1);
		waitUntil(() -> "9,1".equals(cloud()));
	}

	@Test
	public void lifecyclePausesResumesAndEnds() throws InterruptedException {
		launch();
		AdView banner = game.adview;
		AdView middle = middleAd();
		controller.pause();
		assertTrue(banner.isPaused() && middle.isPaused());
		controller.resume();
		assertFalse(banner.isPaused() || middle.isPaused());

		roomEntered();
		ShadowMobiOmok.forget();
		// Pausing and stopping during a room is expected to produce 'd' and then 'l' and to clear
		// the room; destroying the activity then destroys both ads and drops the billing helper.
		controller.pause().stop();
		message('d');
		message('l');
		assertNull(game.mRoomId);

		controller.destroy();
		assertTrue(banner.isDestroyed() && middle.isDestroyed());
		assertNull(game.mHelper);
	}
}
