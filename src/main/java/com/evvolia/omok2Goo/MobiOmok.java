/*
 * Hosts the Cocos2d-x game view and acts as the Java half of its native bridge. Static cb_ and do
 * methods, called from native code, post Message codes to mHandler, which runs ads, store pages,
 * in-app billing, Play Games sign-in, leaderboards and real-time matches on the UI thread. Results
 * go back to native code through the native methods, mostly doneGooPlayMessage with a 13-byte
 * buffer whose first byte is a J_ code. A match runs startQuickGame, then room callbacks and the
 * waiting room, then workThread's colour draw and start handshake, then P_MOVE traffic watched by
 * a ping timer. Win and lose totals are kept as "win,lose" text both in SharedPreferences and in a
 * saved-games snapshot.
 */
package com.evvolia.omok2Goo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.evvolia.google.IabHelper;
import com.evvolia.google.IabHelper.IabAsyncInProgressException;
import com.evvolia.google.IabResult;
import com.evvolia.google.Inventory;
import com.evvolia.google.Purchase;
import com.evvolia.util.CrossManager;
import com.evvolia.util.MoreManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The activity registers itself as the message receiver and room status listener in
 * startQuickGame, and as the room update listener in leaveRoom, so every room and message callback
 * below lands on this one instance and its shared buffers.
 */
public class MobiOmok extends Cocos2dxActivity implements
		RealTimeMessageReceivedListener, RoomStatusUpdateListener,
		RoomUpdateListener {

	// **join SHARE**시작
	public static final String KAKAO_APPNAME = "정통오목";

	public static final String KAKAO_EXECUTE_URL = "MobiOmokGooTwo://MobiOmok";// 게임URL

	public static final String KAKAO_AND_INST_URL = "market://details?id=com.evvolia.omok2Goo";// 앱스토어 주소

	public static final String KAKAO_MSG = "오목판 위에서 벌어지는 고품격 두뇌전쟁!!!오목의 즐거움을 느껴보세요.";

	public static final String KAKAO_MY_URL = "http://www.facebook.com/example.page";

	public static final String KAKAO_ENCODING = "UTF-8";

	public static final String KAKAO_NOT_AVAILABLE_MSG = "카카오톡이 설치 되어 있지 않습니다.";

	/**
	 * Message.what codes handled by mHandler. The static codes are read as MobiOmok.MSG_* from
	 * static callbacks, while the codes from 121 up are instance fields and are read through mAct.
	 */
	public static final int MSG_TAPJOY = 101;

	public static final int MSG_GAMECALL = 102;

	public static final int MSG_MOREGAMES = 103;

	public static final int MSG_OMOKONLINE = 104;

	public static final int MSG_TAPJOYCALL = 105;

	public static final int MSG_CHARGE = 106;

	public static final int MSG_KAKAO_EMPTY = 107;

	public static final int MSG_EXIT = 108;

	public static final int MSG_FULLAD = 120;

	// **join SHARE**끝

	public final int MSG_GOOLOGIN = 121;

	public final int MSG_MULTI = 122;

	public final int MSG_BROADCASTSTART = 123;

	public final int MSG_GAMESTART = 124;

	public final int MSG_GAMEEND = 125;

	public final int MSG_PIECEMOVE = 126;

	public final int MSG_GAMERESULT = 127;

	public final int MSG_PING = 128;

	public final int MSG_LEADERBOARD = 129;

	public final int MSG_ACHIEVEMENT = 130;

	public final int MSG_GOOLOGOUT = 131;

	public final int MSG_BANNER_ON = 132;

	public final int MSG_BANNER_OFF = 133;

	public final int MSG_MIDDLEAD_ON = 140;

	public final int MSG_MIDDLEAD_OFF = 141;

	public final int MSG_HOME = 150;

	static {
		// Runs once when the class loads, so the native library is present before any native
		// method below is called.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Set at the end of onCreate. Every static callback reaches the activity only through this
	 * field, so a callback that arrives earlier fails inside its catch block and is dropped.
	 */
	public static MobiOmok mAct = null;

	public CrossManager crossManager;
	public MoreManager moreManager;

	/**
	 * Loop condition of workThread. Failure, leave and disconnect paths set it to true. Only
	 * showWaitingRoom sets it back to false, just before it starts a new thread.
	 */
	public static volatile boolean mbThreadEnd = false;

	public String mStrPid;

	public int mTotalPoint = 0;

	public int mSpendPoint = 0;

	/**
	 * Index into ITEM_CODE for the next purchase. cb_charge sets it, keeping it within 0..5, and
	 * MSG_CHARGE reads it.
	 */
	public int mIdx = 0;

	/**
	 * The native methods are implemented in the loaded library and carry results from Java back to
	 * the game.
	 */
	public native static void doneMiddleAdLoc(int nLoc);

	public native static void nativeRingResult(int inRing);

	public native static void nativeGoldResult(int inRing);

	public native static void doneCountryCode(int p_CountryCode);

	/**
	 * Receives a buffer whose byte 0 is one of the J_ codes; the later bytes depend on that code.
	 */
	public native static void doneGooPlayMessage(byte[] p_strGooplay);

	public native static void doneGooPlayWinLose(int p_nWin, int p_nLose);

	public native static void doneGooPlayOthername(byte[] p_strName);

	public native static void doneGooPlayOtherScore(byte[] p_strName,
			int p_nWin, int p_nLose);

	public AdView adview = null;

	/**
	 * Set by the banner's onAdLoaded listener. MSG_BANNER_ON shows the banner only once this is
	 * true.
	 */
	public boolean mbBannerAdReady = false;

	/**
	 * Set by setUserWinLose and cleared on a failed sign-in. onSignInSucceeded reads the cloud
	 * snapshot only while this is false, so one successful load is not repeated on the next
	 * sign-in.
	 */
	boolean mAlreadyLoadedState = false;

	String currentSaveName = "snapshotOmok";

	public int mWin = 0;
	public int mLose = 0;

	/**
	 * Used both as the SharedPreferences file name and as the key of the stored "win,lose" string.
	 */
	String mPackageName = "";

	// **멀티플레이**//
	ArrayList<Participant> mParticipants = null;
	// 로컬 아이디
	String mMyId = null;
	// 현재 채널값
	public int mCurrentChannel = 11;
	// 인앱 결제 request
	final static int RC_REQUEST = 10001;
	// 언유즈드
	final static int RC_UNUSED = 5001;
	// 게임id
	public final static String GAMEID = "1134";

	public final String FREE_GAME = "0";
	public final String CHARGE_GAME = "1";
	// 13 길이
	final int MESSAGE_LEN = 13;
	// 발신 버퍼
	public byte[] mSendMsg = new byte[MESSAGE_LEN];
	// 픽셀 좌표 버퍼 발신
	public byte[] mTmpSendMsg = new byte[MESSAGE_LEN];
	// 수신 버퍼
	public byte[] mRecvMsg = new byte[MESSAGE_LEN];
	// jni버퍼
	public byte[] mJniMsg = new byte[MESSAGE_LEN];
	// 방 종료 체크
	boolean mWaitRoomDismissedFromCode = false;
	// 멀티 플레이 방 ㅇ디
	String mRoomId = null;

	// 보내는 프로토콜 타입
	public final byte P_CONFIRM = 'C';
	/**
	 * Outgoing layout: byte 0 is the type. For C, bytes 1-4 are random draws, 5-8 the win count
	 * and 9-12 the lose count, both big-endian. For M, bytes 1-2 are the board x and y.
	 */
	public final byte P_START = 'S';
	public final byte P_MOVE = 'M';
	public final byte P_PROMOTION = 'P';
	public final byte P_PING = 'W';

	// 받는 프로토콜 타입
	public final byte J_GOO = 'g';
	/**
	 * J_ codes are written into byte 0 of the buffer sent to doneGooPlayMessage, so the native
	 * side can tell the event apart.
	 */
	public final byte J_BACK = 'b';
	public final byte J_WAIT = 'w';
	public final byte J_CONFIRM = 'c';
	public final byte J_START = 's';
	public final byte J_MOVE = 'm';
	public final byte J_LEAVE = 'l';
	public final byte J_OTHER_L = 'o';
	public final byte J_DISCONNECT = 'd';
	public final byte J_ERROR = 'e';

	// 백,흑
	public final byte G_BLACK = 1;
	/**
	 * One of these values goes into byte 1 of the J_CONFIRM buffer to tell the game which colour
	 * the local player holds.
	 */
	public final byte G_WHITE = 2;

	// 나의 바둑돌 색
	public byte mMyPiece = G_BLACK;

	/**
	 * Shows a modal alert whose OK button only dismisses it. The purchase and consume listeners
	 * use it to report failures.
	 */
	public void purError(String p_strError) {
		AlertDialog.Builder bid = new AlertDialog.Builder(this);
		bid.setMessage(p_strError);
		bid.setNeutralButton("OK", null);
		AlertDialog ad = bid.create();
		ad.show();
	}

	/**
	 * Created in a field initializer while the activity is being built, so it uses that thread's
	 * looper. Native callbacks and workThread therefore route UI and Games API work through it.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// All branches share one try block, so any exception from a branch is swallowed and
			// super.handleMessage still runs.
			try {
				if (msg.what == MSG_TAPJOY) {

					// Credits mSpendPoint gold to the game, then confirms the amount with a short
					// toast.
					nativeGoldResult(mSpendPoint);

					Toast toast = Toast.makeText(mAct, mSpendPoint
							+ "골드가 지급되었습니다.", Toast.LENGTH_SHORT);
					toast.show();
				}

				// **join SHARE**시작
				else if (msg.what == MSG_GAMECALL) {
					// Opens the store page for the product id that cb_gameCall stored in mStrPid
					// just before posting.
					mAct.startActivity(callShop.shopProductGoogle(mStrPid));

				} else if (msg.what == MSG_MOREGAMES) {
					mAct.startActivity(callShop
							.shopHomepageGoogle(MobiOmok.mAct));

				} else if (msg.what == MSG_OMOKONLINE) {
					mAct.startActivity(callShop
							.shopProductGoogle("com.evvolia.omokonlineG"));

				} else if (msg.what == MSG_TAPJOYCALL) {

				} else if (msg.what == MSG_CHARGE) {
					// Starts the purchase of the item chosen by cb_charge. The result comes back
					// through onActivityResult with RC_REQUEST and then mPurchaseFinishedListener.
					if (mHelper != null)
						mHelper.launchPurchaseFlow(MobiOmok.this,
								ITEM_CODE[mIdx], RC_REQUEST,
								mPurchaseFinishedListener);

				} else if (msg.what == MSG_KAKAO_EMPTY) {
					new AlertDialog.Builder(mAct)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.app_name)
							.setMessage(KAKAO_NOT_AVAILABLE_MSG)
							.setPositiveButton(android.R.string.ok, null)
							.create().show();

				} else if (msg.what == MSG_EXIT) {
					// Releases the ad views and the billing helper, then nulls each field. The
					// null checks in onDestroy therefore skip anything already released here.
					if (adview != null) {
						adview.destroy();
					}
					adview = null;
					if (adHalfView != null)
						adHalfView.destroy();
					adHalfView = null;

					if (mHelper != null) {
						mHelper.dispose();
						mHelper = null;
					}
				} else if (msg.what == MSG_FULLAD) {
					// Shows the interstitial only if one has loaded. Otherwise it only requests a
					// load, and a later MSG_FULLAD is needed to show it.
					if (mInterAd != null) {
						if (mbInterAdReady) {
							mInterAd.show();
						} else {
							AdRequest ads = new AdRequest.Builder()
									.build();

							mInterAd.loadAd(ads);
						}
					}
				}
				// **join SHARE**끝
				else if (msg.what == MSG_GOOLOGIN) {
					beginUserInitiatedSignIn();
				} else if (msg.what == MSG_MULTI) {
					startQuickGame();
				} else if (msg.what == MSG_BROADCASTSTART) {
					// MSG_BROADCASTSTART and MSG_GAMESTART both send the start message and move
					// workThread into the start phase.
					broadcastStart();
				} else if (msg.what == MSG_GAMESTART) {
					broadcastStart();
				} else if (msg.what == MSG_GAMEEND) {
					leaveRoom();
				} else if (msg.what == MSG_PIECEMOVE) {
					// doPieceMove fills mTmpSendMsg on the calling thread. The bytes reach
					// mSendMsg here on the handler thread, just before they are sent.
					System.arraycopy(mTmpSendMsg, 0, mSendMsg, 0, MESSAGE_LEN);
					broadcastMessage();
				} else if (msg.what == MSG_GAMERESULT) {
					// Saves "win,lose" locally first. If signed in, it also writes the snapshot
					// and may post the score. Achievements unlock only at exact totals of 5, 10,
					// 50, 100 or 1000; a win count that goes from 9 to 11 in one report unlocks
					// none.
					String strCloud = mWin + "," + mLose;

					SharedPreferences sp = getSharedPreferences(mPackageName,
							Activity.MODE_PRIVATE);
					SharedPreferences.Editor spe = sp.edit();
					spe.putString(mPackageName, strCloud);
					spe.commit();

					if (isSignedIn() == true) {
						saveSnapshot();

						// doMultiPlayResult sets mbUpdateWin only when the win count grew.
						// Clearing it here means a later loss-only result does not resubmit the
						// score.
						if (mbUpdateWin == true) {
							mbUpdateWin = false;
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.leaderboard_win), mWin);
							if (mWin == 5)
								Games.Achievements.unlock(
										getApiClient(),
										getString(R.string.achievement_win_5_online_only));
							else if (mWin == 10)
								Games.Achievements.unlock(
										getApiClient(),
										getString(R.string.achievement_win_10_online_only));
							else if (mWin == 50)
								Games.Achievements.unlock(
										getApiClient(),
										getString(R.string.achievement_win_50_online_only));
							else if (mWin == 100)
								Games.Achievements.unlock(
										getApiClient(),
										getString(R.string.achievement_win_100_online_only));
							else if (mWin == 1000)
								Games.Achievements.unlock(
										getApiClient(),
										getString(R.string.achievement_win_1000_online_only));

						}
					}

				} else if (msg.what == MSG_PING) {
					boardcastPing();
				} else if (msg.what == MSG_LEADERBOARD) {
					startActivityForResult(Games.Leaderboards
							.getAllLeaderboardsIntent(getApiClient()),
							RC_UNUSED);
				} else if (msg.what == MSG_ACHIEVEMENT) {
					startActivityForResult(Games.Achievements
							.getAchievementsIntent(getApiClient()), RC_UNUSED);
				} else if (msg.what == MSG_GOOLOGOUT) {
					// After signing out, sends J_GOO with byte 1 set to 0, the same signal as a
					// failed sign-in.
					signOut();

					mJniMsg[0] = J_GOO;
					mJniMsg[1] = 0;
					doneGooPlayMessage(mJniMsg);
				} else if (msg.what == MSG_BANNER_ON) {
					if (adview != null) {
						if (mbBannerAdReady)
							adview.setVisibility(View.VISIBLE);
					}
				} else if (msg.what == MSG_BANNER_OFF) {
					if (adview != null)
						adview.setVisibility(View.GONE);
					if (adHalfView != null)
						adHalfView.setVisibility(View.GONE);
				} else if (msg.what == MSG_MIDDLEAD_ON) {
					// mDlgDH is non-zero only on screens taller than 700 pixels, the same
					// condition under which adHalfView is created. This branch hides the banner
					// and shows the rectangle if it has loaded, or only requests a load if not.
					if (mDlgDH > 0) {
						if (adview != null)
							adview.setVisibility(View.GONE);

						if (adHalfView != null) {
							if (mbInterHalfAdReady) {
								adHalfView.setVisibility(View.VISIBLE);
							} else {
								AdRequest ads = new AdRequest.Builder()
										.build();
								adHalfView.loadAd(ads);
							}
						}
					}
				} else if (msg.what == MSG_MIDDLEAD_OFF) {
					// Reverses MSG_MIDDLEAD_ON: hides the rectangle and shows the banner if it has
					// loaded, or requests a banner load if not.
					if (mDlgDH > 0) {
						if (adHalfView != null)
							adHalfView.setVisibility(View.GONE);

						if (adview != null) {
							if (mbBannerAdReady)
								adview.setVisibility(View.VISIBLE);
							else {
								AdRequest ads = new AdRequest.Builder()
										.build();
								adview.loadAd(ads);
							}
						}
					}
				}

				else if (msg.what == MSG_HOME) {
					mAct.startActivity(callShop
							.shopHomepageGoogle(MobiOmok.mAct));
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends mSendMsg as a reliable message to each joined participant other than the local player.
	 * Without a room it tells the game J_ERROR and ends workThread instead.
	 */
	void broadcastMessage() {

		if (mRoomId == null) {
			mbThreadEnd = true;
			mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
		} else {
			for (Participant p : mParticipants) {
				if (p.getParticipantId().equals(mMyId))
					continue;
				if (p.getStatus() != Participant.STATUS_JOINED)
					continue;

				Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(),
						null, mSendMsg, mRoomId, p.getParticipantId());
			}

		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// test2dx should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * J_GOO with byte 1 set to 0 means not signed in. Clearing the flag lets the next successful
	 * sign-in reload the cloud record.
	 */
	@Override
	public void onSignInFailed() {
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);
		mAlreadyLoadedState = false;
	}

	@Override
	public void onSignInSucceeded() {
		// J_GOO with byte 1 set to 1 tells the game that sign-in succeeded.
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 1;
		doneGooPlayMessage(mJniMsg);

		if (!mAlreadyLoadedState)
			loadFromSnapshot();
	}

	/**
	 * Medium-rectangle ad used as the middle ad. It exists only when the screen is taller than 700
	 * pixels.
	 */
	private AdView adHalfView = null;

	private String MY_AD_HALF_UNIT_ID = "YOUR_HALF_AD_UNIT_ID";

	private boolean mbInterHalfAdReady = false;

	/**
	 * Vertical offset for the middle ad, sent to the game through doneMiddleAdLoc. A value of 0
	 * means the middle-ad messages do nothing.
	 */
	public int mDlgDH = 0;

	private InterstitialAd mInterAd = null;

	public boolean mbInterAdReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Resets the counts before reading preferences. The network country ISO code "kr" maps to
		// 1 and any other code to 0. An exception, such as a missing telephony service, skips the
		// report.
		mWin = 0;
		mLose = 0;
		mAlreadyLoadedState = false;
		try {
			TelephonyManager mng = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String strContry = mng.getNetworkCountryIso();

			if (strContry.equals("kr"))
				doneCountryCode(1);
			else
				doneCountryCode(0);
		} catch (Exception e) {

		}

		try {
			SharedPreferences sp = getSharedPreferences(mPackageName,
					Activity.MODE_PRIVATE);
			String strCloudData = sp.getString(mPackageName, "");
			// The stored text is "win,lose". For example, "12,3" sets mWin to 12 and mLose to 3
			// and reports both to the game. Malformed text is caught by the catch block.
			if (strCloudData.length() > 0) {
				String[] strSplit = strCloudData.split(",");
				mWin = Integer.parseInt(strSplit[0]);
				mLose = Integer.parseInt(strSplit[1]);

				doneGooPlayWinLose(mWin, mLose);
			}
		} catch (Exception e) {

		}
		// 요청할 Google API 클라이언트 플래그
		super.setRequestedClients(11);

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(outMetrics);

		float nHeight = outMetrics.heightPixels;

		// Maps screen height in pixels to the middle-ad offset. For example, 700 gives 0, 800
		// gives 200, 1280 gives 170 and 1920 gives 140.
		if (nHeight <= 700)
			mDlgDH = 0;
		else if (nHeight < 1000)
			mDlgDH = 200;
		else if (nHeight < 1281)
			mDlgDH = 170;
		else
			mDlgDH = 140;

		doneMiddleAdLoc(mDlgDH);

		adview = null;
		adHalfView = null;
		mInterAd = null;

		// admob키
		int nSmartHeight = com.google.android.gms.ads.AdSize.SMART_BANNER
				.getHeightInPixels(this);
		int nBannerHeight = com.google.android.gms.ads.AdSize.BANNER
				.getHeightInPixels(this);

		// The banner must fit within 90 pixels scaled by height/960. For a height of 1920 the
		// limit is 180 pixels. The smart banner is tried first, then the standard banner; if
		// neither fits, there is no banner.
		float nScale = nHeight / 960.0f;

		if (nSmartHeight <= 90.0f * nScale) {
			adview = new AdView(this);
			adview.setAdSize(AdSize.SMART_BANNER);
		} else if (nBannerHeight <= 90.0f * nScale) {
			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
		} else
			adview = null;
		if (adview != null) {

			adview.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
							| Gravity.CENTER_HORIZONTAL);
			addContentView(adview, adParams);

			AdRequest adRequest = new AdRequest.Builder().build();
			adview.loadAd(adRequest);
			adview.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adview.bringToFront();
					mbBannerAdReady = true;
				}

			});
			// The banner ends up hidden. It is shown later only by MSG_BANNER_ON or
			// MSG_MIDDLEAD_OFF, and only once mbBannerAdReady is true.
			adview.setVisibility(View.VISIBLE);
			adview.setVisibility(View.GONE);
		}

		if (nHeight > 700) {
			adHalfView = new AdView(this);
			adHalfView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adHalfView.setAdUnitId(MY_AD_HALF_UNIT_ID);
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
							| Gravity.CENTER_HORIZONTAL);
			addContentView(adHalfView, adParams);
			AdRequest adRequest = new AdRequest.Builder().build();
			if (adHalfView != null) {
				adHalfView.refreshDrawableState();
				adHalfView.loadAd(adRequest);
				adHalfView.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						mbInterHalfAdReady = true;
					}

				});
				adHalfView.setVisibility(View.GONE);
			}
		}
		// full image
		mInterAd = new InterstitialAd(this);
		// The interstitial loads now and reloads on every close, so MSG_FULLAD usually finds one
		// ready.
		mInterAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest ads = new AdRequest.Builder().build();

		mInterAd.loadAd(ads);
		mInterAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				mbInterAdReady = false;
				AdRequest ads = new AdRequest.Builder().build();

				mInterAd.loadAd(ads);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mbInterAdReady = true;
			}
		});

		// Set only after the ad views exist, so callbacks that reach the handler find those fields
		// already set.
		mAct = this;

		// Setup runs asynchronously. On success it queries the inventory, and
		// mGotInventoryListener consumes and credits any owned item that was not yet consumed.
		mHelper = new IabHelper(this, GAMEID, "0");

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				try {
					if (result.isSuccess())
						mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabAsyncInProgressException e) {

				}
			}
		});

		// 크로스 프로모션 초기화
		crossManager = new CrossManager();
		crossManager.init(MobiOmok.mAct, "AOS_PACKAGE", "webp", "480", 1);

		// 모어 매니저 초기화
		moreManager = new MoreManager();
		moreManager.init(mAct, "AOS_PACKAGE", "webp", 1,
				CrossManager.cross_getCountry());
	}

	@Override
	protected void onStop() {
		// Each stop leaves the current room, ends workThread and sends J_DISCONNECT, so a match
		// never survives the activity going into the background.
		leaveRoom();
		mbThreadEnd = true;
		mRoomId = null;
		mJniMsg[0] = J_DISCONNECT;

		doneGooPlayMessage(mJniMsg);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the activity's resume and pause to each existing ad view.
		if(adview!=null)
			adview.resume();
		if (adHalfView != null)
			adHalfView.resume();
	}

	@Override
	protected void onPause() {
		if(adview!=null)
			adview.pause();
		if (adHalfView != null)
			adHalfView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the ad views and the billing helper and stops workThread. Fields already nulled
		// by MSG_EXIT are skipped.
		if (adview != null) {
			adview.destroy();
		}
		adview = null;

		if (adHalfView != null)
			adHalfView.destroy();
		adHalfView = null;

		try {
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		} catch (IabAsyncInProgressException e) {

		}
		mbThreadEnd = true;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {

		// 인앱
		if (!mHelper.handleActivityResult(requestCode, responseCode, intent)) {
			super.onActivityResult(requestCode, responseCode, intent);
		}
		// Only the waiting-room result is handled. RESULT_OK means both players are connected, so
		// the colour draw starts. Leaving or cancelling leaves the room and sends J_BACK. A result
		// that follows dismissWaitingRoom is ignored.
		switch (requestCode) {
		default:
			break;
		case RC_WAITING_ROOM:

			if (mWaitRoomDismissedFromCode) {
			} else if (responseCode == Activity.RESULT_OK) {
				mThreadType = THREAD_FRIST_WH;
				broadcastBlackWhite();

			} else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				mbThreadEnd = true;
				leaveRoom();

				mJniMsg[0] = J_BACK;

				doneGooPlayMessage(mJniMsg);
			} else if (responseCode == Activity.RESULT_CANCELED) {
				mbThreadEnd = true;
				leaveRoom();
				mJniMsg[0] = J_BACK;

				doneGooPlayMessage(mJniMsg);
			}
			break;
		}

	}

	/**
	 * Splits an int into four big-endian bytes. For example, 300 becomes {0, 0, 1, 44}.
	 */
	static final byte[] con_tobyte(int p_nData) {

		byte nArray[] = new byte[4];

		nArray[0] = (byte) ((p_nData & 0xff000000) >>> 24);
		nArray[1] = (byte) ((p_nData & 0x00ff0000) >>> 16);
		nArray[2] = (byte) ((p_nData & 0x0000ff00) >>> 8);
		nArray[3] = (byte) (p_nData & 0x000000ff);

		return nArray;
	}

	/**
	 * Masks each byte to 0..255 before shifting, so negative bytes do not sign-extend. For
	 * example, {0, 0, 1, 44} gives back 300.
	 */
	static final int con_makeint(byte p_bData1, byte p_bData2, byte p_bData3,
			byte p_bData4) {
		int n1 = p_bData1 & 0x000000ff;
		int n2 = p_bData2 & 0x000000ff;
		int n3 = p_bData3 & 0x000000ff;
		int n4 = p_bData4 & 0x000000ff;
		return ((n1 << 24) | (n2 << 16) | (n3 << 8) | n4);

	}

	/**
	 * Compares the local and received draws byte by byte, from byte 1 to byte 4, and the first
	 * difference decides. For example, {10, 5} against {10, 3} returns 1. Both peers run the
	 * mirror comparison, so exactly one of them sees a positive result, and 0 means a tie.
	 */
	int checkBlackWhite() {
		if (mSendMsg[1] > mRecvMsg[1])
			return 1;
		if (mSendMsg[1] < mRecvMsg[1])
			return -1;
		if (mSendMsg[2] > mRecvMsg[2])
			return 1;
		if (mSendMsg[2] < mRecvMsg[2])
			return -1;
		if (mSendMsg[3] > mRecvMsg[3])
			return 1;
		if (mSendMsg[3] < mRecvMsg[3])
			return -1;
		if (mSendMsg[4] > mRecvMsg[4])
			return 1;
		if (mSendMsg[4] < mRecvMsg[4])
			return -1;

		return 0;
	}

	/**
	 * Draws four values in 0..126, so every byte is non-negative and the signed compare in
	 * checkBlackWhite orders them by value. It appends the local counts, sends the message, then
	 * sets mbSendConfirm, which workThread needs before it compares.
	 */
	void broadcastBlackWhite() {
		Random r = new Random();

		mSendMsg[0] = P_CONFIRM;
		mSendMsg[1] = (byte) r.nextInt(127);
		mSendMsg[2] = (byte) r.nextInt(127);
		mSendMsg[3] = (byte) r.nextInt(127);
		mSendMsg[4] = (byte) r.nextInt(127);

		byte[] byWin = con_tobyte(mWin);
		byte[] byLose = con_tobyte(mLose);
		System.arraycopy(byWin, 0, mSendMsg, 5, 4);
		System.arraycopy(byLose, 0, mSendMsg, 9, 4);
		broadcastMessage();
		mbSendConfirm = true;
	}

	/**
	 * Switches workThread into the start phase before sending. A received start then only has to
	 * wait for mbSendConfirm.
	 */
	void broadcastStart() {

		mThreadType = THREAD_GAME_START;

		mSendMsg[0] = P_START;

		broadcastMessage();
		mbSendConfirm = true;
	}

	/**
	 * Sends a type-only ping message to the opponent.
	 */
	void boardcastPing() {

		mSendMsg[0] = P_PING;

		broadcastMessage();
	}

	/**
	 * Volatile because the handler and message threads set these flags while workThread polls and
	 * clears them.
	 */
	volatile boolean mbSendConfirm = false;
	volatile boolean mbRecvConfirm = false;

	/**
	 * Set by doMultiPlayResult only when the win count grows; MSG_GAMERESULT clears it after
	 * submitting the score.
	 */
	public boolean mbUpdateWin = false;

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		// On success, opens the waiting room so the match can proceed.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			mbThreadEnd = true;
			mJniMsg[0] = J_ERROR;

			doneGooPlayMessage(mJniMsg);
		} else {
			showWaitingRoom(room);
		}
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {

		// Sends the display name of the first joined opponent to the game, and only once a room id
		// is known. getBytes uses the platform default charset.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			mbThreadEnd = true;
			mJniMsg[0] = J_ERROR;

			doneGooPlayMessage(mJniMsg);
		} else {
			mParticipants = room.getParticipants();

			if (mRoomId != null) {
				// other ID
				for (Participant p : mParticipants) {
					String pid = p.getParticipantId();
					if (pid.equals(mMyId))
						continue;
					if (p.getStatus() != Participant.STATUS_JOINED)
						continue;

					byte[] byOther = p.getDisplayName().getBytes();

					doneGooPlayOthername(byOther);
					break;
				}

			}
		}
	}

	// Called when we get disconnected from the room.
	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Clears the room id so later sends report J_ERROR, then tells the game J_DISCONNECT.
		mbThreadEnd = true;
		mRoomId = null;
		mJniMsg[0] = J_DISCONNECT;

		doneGooPlayMessage(mJniMsg);
	}

	@Override
	public void onPeerDeclined(Room room, List<String> arg1) {
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> arg1) {
	}

	@Override
	public void onP2PDisconnected(String participant) {
	}

	@Override
	public void onP2PConnected(String participant) {
	}

	@Override
	public void onPeerJoined(Room room, List<String> arg1) {
	}

	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {
		// Any departure of a peer ends the match with J_OTHER_L.
		mbThreadEnd = true;
		mJniMsg[0] = J_OTHER_L;

		doneGooPlayMessage(mJniMsg);
	}

	@Override
	public void onRoomAutoMatching(Room room) {
	}

	@Override
	public void onRoomConnecting(Room room) {
	}

	@Override
	public void onPeersConnected(Room room, List<String> peers) {
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
	}

	// Called when room has been created
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// On success, stores the room id used by broadcastMessage and leaveRoom, then opens the
		// waiting room.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			mbThreadEnd = true;
			mJniMsg[0] = J_ERROR;

			doneGooPlayMessage(mJniMsg);
		}

		else {
			// get room ID
			mRoomId = room.getRoomId();

			showWaitingRoom(room);
		}
	}

	// Called when we leave the room.
	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// Clears the participant list, ends workThread and tells the game J_LEAVE.
		mbThreadEnd = true;
		mJniMsg[0] = J_LEAVE;
		mParticipants = null;

		doneGooPlayMessage(mJniMsg);
	}

	// Called when connected to the room.
	@Override
	public void onConnectedToRoom(Room room) {
		// mMyId is what lets broadcastMessage and onRoomConnected skip the local player.
		mRoomId = room.getRoomId();

		mParticipants = room.getParticipants();

		mMyId = room.getParticipantId(Games.Players
				.getCurrentPlayerId(getApiClient()));

	}

	/**
	 * Drops any message that is not exactly 13 bytes. The buffer is copied into mRecvMsg before
	 * dispatch, so checkBlackWhite and workThread read the latest message. C, S, M and W each
	 * reset mPingTimer. P is ignored and does not reset it.
	 */
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		byte[] buf = rtm.getMessageData();

		if (buf.length == MESSAGE_LEN) {
			System.arraycopy(buf, 0, mRecvMsg, 0, MESSAGE_LEN);

			switch (buf[0]) {
			case P_CONFIRM:
				mAct.mPingTimer = 0;
				mbRecvConfirm = true;
				break;
			case P_START:
				mAct.mPingTimer = 0;
				mThreadType = THREAD_GAME_START;
				mbRecvConfirm = true;
				break;
			case P_MOVE:
				mAct.mPingTimer = 0;

				mJniMsg[0] = J_MOVE;
				// Forwards the opponent's x and y, from bytes 1-2, to the game unchanged.
				System.arraycopy(buf, 1, mJniMsg, 1, 2);

				doneGooPlayMessage(mJniMsg);
				break;

			case P_PROMOTION:
				break;

			case P_PING:
				mAct.mPingTimer = 0;
				break;

			}
		}
	}

	/**
	 * Auto-matches exactly one opponent, using mCurrentChannel as the variant, so only players on
	 * the same channel are paired. It clears both confirm flags for the new match and tells the
	 * game J_WAIT. The outcome arrives later through onRoomCreated.
	 */
	public void startQuickGame() {

		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
				1, // 최소수
				1, // 최대수
				0); // 0으로 지정

		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		rtmConfigBuilder.setVariant(mCurrentChannel);

		Games.RealTimeMultiplayer.create(getApiClient(),
				rtmConfigBuilder.build());

		mbSendConfirm = false;
		mbRecvConfirm = false;
		mJniMsg[0] = J_WAIT;

		doneGooPlayMessage(mJniMsg);
	}

	// Leave the room.
	public void leaveRoom() {
		// mRoomId is cleared even if leave throws, so later calls do nothing. onLeftRoom follows
		// asynchronously.
		if (mRoomId != null) {
			try {
				Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
				mRoomId = null;

			} catch (Exception e) {

			}
			mRoomId = null;
		}

	}

	static final int RC_WAITING_ROOM = 10002;

	/**
	 * Show the waiting room UI to track the progress of other players as they
	 * enter the room and get connected.
	 */

	public void showWaitingRoom(Room room) {
		// With MIN_PLAYERS set to 2, the waiting room returns RESULT_OK once both players are
		// connected. Each call also starts a new workThread, which stays idle in THREAD_CH_CHANGE
		// until onActivityResult moves it to THREAD_FRIST_WH.
		mWaitRoomDismissedFromCode = false;
		final int MIN_PLAYERS = 2;
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
				getApiClient(), room, MIN_PLAYERS);
		startActivityForResult(i, RC_WAITING_ROOM);

		mbThreadEnd = false;
		mThreadType = THREAD_CH_CHANGE;
		workThread chThread = new workThread();
		chThread.start();
	}

	/**
	 * Closes the waiting room from code and sets the flag that makes onActivityResult ignore its
	 * result.
	 */
	public void dismissWaitingRoom() {
		mWaitRoomDismissedFromCode = true;
		finishActivity(RC_WAITING_ROOM);
	}

	public void channelChange() {
	}

	/**
	 * Merges a cloud "win,lose" string by keeping the larger value of each count. For example,
	 * local 8,5 and cloud 10,2 give 10,5, which is saved and reported. Empty or malformed input
	 * still marks the state as loaded and reports the current counts.
	 */
	public void setUserWinLose(String p_Str) {
		mAlreadyLoadedState = true;
		try {
			if (p_Str.length() == 0)
				return;

			String[] strSplit = p_Str.split(",");

			if (strSplit.length != 2)
				return;

			int nWin = Integer.parseInt(strSplit[0]);
			int nLose = Integer.parseInt(strSplit[1]);

			if (mWin < nWin)
				mWin = nWin;
			if (mLose < nLose)
				mLose = nLose;
			String strCloud = mWin + "," + mLose;

			SharedPreferences sp = getSharedPreferences(mPackageName,
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putString(mPackageName, strCloud);
			spe.commit();

		} catch (Exception e) {

		}

		doneGooPlayWinLose(mWin, mLose);
	}

	/*
	 * SNAPSHOT
	 */

	static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	private static final int OUR_STATE_KEY = 0;

	/**
	 * Opens the snapshot on a background thread, creating it if missing, and handles the result on
	 * the UI thread. OK reads and merges the counts, then discards instead of writing. A conflict
	 * is resolved in load mode. Other statuses are ignored.
	 */
	void loadFromSnapshot() {

		AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
			@Override
			protected Snapshots.OpenSnapshotResult doInBackground(
					Void... params) {
				return Games.Snapshots.open(getApiClient(),
						currentSaveName, true).await();
			}

			@Override
			protected void onPostExecute(Snapshots.OpenSnapshotResult result) {

				int status = result.getStatus().getStatusCode();

				if (status == GamesStatusCodes.STATUS_OK) {
					Snapshot snapshot = result.getSnapshot();
					
					try {
						byte[] byData = snapshot.getSnapshotContents()
								.readFully();

						if (byData != null)
							setUserWinLose(new String(byData));
					} catch (Exception e) {

					}
					Games.Snapshots.discardAndClose(getApiClient(), snapshot);

				} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
					resolveSnapshotConflict(true, result);
				}
			}
		};

		task.execute();
	}

	/**
	 * Same open as loadFromSnapshot, but OK writes the current counts, and a conflict is resolved
	 * in write mode.
	 */
	void saveSnapshot() {

		AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
			@Override
			protected Snapshots.OpenSnapshotResult doInBackground(
					Void... params) {
				return Games.Snapshots.open(getApiClient(),
						currentSaveName, true).await();
			}

			@Override
			protected void onPostExecute(Snapshots.OpenSnapshotResult result) {

				int status = result.getStatus().getStatusCode();

				if (status == GamesStatusCodes.STATUS_OK) {
					writeSnapshot(result.getSnapshot());
				} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
					resolveSnapshotConflict(false, result);
				}
			}
		};

		task.execute();
	}

	/**
	 * Writes the current "win,lose" text, records the save time in the description, and commits.
	 * The callers ignore the returned string.
	 */
	private String writeSnapshot(Snapshot snapshot) {

		String strCloud = mWin + "," + mLose;

		byte[] play_data = strCloud.getBytes();

		// Set the data payload for the snapshot
		try {
			snapshot.getSnapshotContents().writeBytes(play_data);
			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
					.setDescription(
							"Modified data at: "
									+ Calendar.getInstance().getTime()).build();

			Games.Snapshots.commitAndClose(getApiClient(), snapshot,
					metadataChange);
		} catch (Exception ex) {

		}
		return snapshot.toString();
	}

	/**
	 * In the background, picks whichever of the two conflicting snapshots was modified later and
	 * waits for the resolution. Only an OK result is then read or written. Any other status,
	 * including another conflict, is dropped.
	 */
	private void resolveSnapshotConflict(final boolean p_isLoad,
			final Snapshots.OpenSnapshotResult p_result) {
		AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {

			@Override
			protected Snapshots.OpenSnapshotResult doInBackground(
					Void... params) {

				Snapshot snapshot = p_result.getSnapshot();
				Snapshot conflictSnapshot = p_result
						.getConflictingSnapshot();

				// Resolve between conflicts by selecting the newest of the
				// conflicting snapshots.
				Snapshot resolvedSnapshot = snapshot;

				if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot
						.getMetadata().getLastModifiedTimestamp()) {
					resolvedSnapshot = conflictSnapshot;
				}

				return Games.Snapshots
						.resolveConflict(getApiClient(),
								p_result.getConflictId(), resolvedSnapshot)
						.await();
			}

			@Override
			protected void onPostExecute(Snapshots.OpenSnapshotResult result) {

				int status = result.getStatus().getStatusCode();

				if (status == GamesStatusCodes.STATUS_OK) {
					Snapshot snapshot = result.getSnapshot();

					if (p_isLoad) {
						try {
							byte[] byData = snapshot.getSnapshotContents()
									.readFully();

							if (byData != null)
								setUserWinLose(new String(byData));
						} catch (Exception e) {

						}
						Games.Snapshots.discardAndClose(getApiClient(), snapshot);
					} else {
						writeSnapshot(snapshot);
					}
				}
			}
		};

		task.execute();
	}

	/**
	 * Polls every 100 ms while mbThreadEnd is false. MAX_PING is 50 ticks, about 5 seconds. Each
	 * silent 5-second period increments mPingTimer and sends a ping; when the timer goes above 5
	 * (about 30 seconds with no message), the thread sends J_DISCONNECT and ends.
	 */
	class workThread extends Thread {
		final int MAX_WAIT = 200;
		final int MAX_PING = 50;
		int nCnt = 0;

		public void run() {
			while (mbThreadEnd == false) {
				try {
					sleep(100);
					// The colour phase waits until the local confirm is sent and the opponent's is
					// received. A larger draw means black and a smaller one white. A tie clears
					// both flags and draws again.
					if (mThreadType == THREAD_FRIST_WH) {
						if (mAct.mbRecvConfirm == true
								&& mAct.mbSendConfirm == true) {
							int nResult = mAct.checkBlackWhite();

							if (nResult > 0) {

								mAct.mbRecvConfirm = false;
								mAct.mbSendConfirm = false;
								mAct.mThreadType = THREAD_GAME_START;
								mAct.mJniMsg[0] = J_CONFIRM;
								mAct.mJniMsg[1] = G_BLACK;
								mAct.mPingTimer = 0;
								nCnt = 0;

								// Reads the opponent's counts from bytes 5-8 and 9-12 of its
								// confirm message.
								int nWin = con_makeint(mAct.mRecvMsg[5],
										mAct.mRecvMsg[6], mAct.mRecvMsg[7],
										mAct.mRecvMsg[8]);
								int nLose = con_makeint(mAct.mRecvMsg[9],
										mAct.mRecvMsg[10], mAct.mRecvMsg[11],
										mAct.mRecvMsg[12]);

								doneGooPlayOtherScore(mAct.mJniMsg, nWin, nLose);
							} else if (nResult < 0) {
								mAct.mbRecvConfirm = false;
								mAct.mbSendConfirm = false;
								mAct.mThreadType = THREAD_GAME_START;
								mAct.mJniMsg[0] = J_CONFIRM;
								mAct.mJniMsg[1] = G_WHITE;
								mAct.mPingTimer = 0;
								nCnt = 0;
								// Only the white branch also copies the opponent's eight count
								// bytes into mJniMsg, at bytes 2-9.
								System.arraycopy(mAct.mRecvMsg, 5, mAct.mJniMsg,
										2, 8);

								int nWin = con_makeint(mAct.mRecvMsg[5],
										mAct.mRecvMsg[6], mAct.mRecvMsg[7],
										mAct.mRecvMsg[8]);
								int nLose = con_makeint(mAct.mRecvMsg[9],
										mAct.mRecvMsg[10], mAct.mRecvMsg[11],
										mAct.mRecvMsg[12]);

								doneGooPlayOtherScore(mAct.mJniMsg, nWin, nLose);

							} else {
								mAct.mbRecvConfirm = false;
								mAct.mbSendConfirm = false;
								mAct.broadcastBlackWhite();

							}
						}
					}

					else if (mThreadType == THREAD_GAME_START) {
						// Once both start messages have passed, play begins. J_START carries byte
						// 1 of the last received message.
						if (mAct.mbRecvConfirm == true
								&& mAct.mbSendConfirm == true) {
							mAct.mThreadType = THREAD_GAME_ING;
							mAct.mPingTimer = 0;
							nCnt = 0;
							mAct.mbRecvConfirm = false;
							mAct.mbSendConfirm = false;

							// gamestart
							mAct.mJniMsg[0] = J_START;
							mAct.mJniMsg[1] = mAct.mRecvMsg[1];
							doneGooPlayMessage(mJniMsg);

						} else {
							// While it waits for the start handshake, the thread keeps pinging so
							// the silence timeout still applies.
							nCnt++;

							if (nCnt >= MAX_PING) {
								nCnt = 0;

								mAct.mPingTimer++;
								if (mAct.mPingTimer > 5) {
									mAct.mPingTimer = 0;

									byte msg[] = new byte[MESSAGE_LEN];
									mbThreadEnd = true;
									msg[0] = J_DISCONNECT;

									doneGooPlayMessage(msg);
								} else {
									Message msg = Message.obtain(mAct.mHandler,
											mAct.MSG_PING);
									mAct.mHandler.sendMessage(msg);
								}
							}
						}
					} else if (mThreadType == THREAD_GAME_ING) {
						nCnt++;

						if (nCnt >= MAX_PING) {
							nCnt = 0;
							mAct.mPingTimer++;

							if (mAct.mPingTimer > 5) {
								mAct.mPingTimer = 0;

								byte msg[] = new byte[MESSAGE_LEN];
								mbThreadEnd = true;
								msg[0] = J_DISCONNECT;

								doneGooPlayMessage(msg);
							} else {
								Message msg = Message.obtain(mAct.mHandler,
										mAct.MSG_PING);
								mAct.mHandler.sendMessage(msg);
							}
						}
					} else if (mThreadType != THREAD_CH_CHANGE) {
						mAct.mThreadType = THREAD_NONE;
						mbThreadEnd = true;
					}
				} catch (Exception e) {
					mAct.mThreadType = THREAD_NONE;
					mbThreadEnd = true;

				}
			}
			// Resets the phase on exit, so the next thread starts clean.
			mAct.mThreadType = THREAD_NONE;
		}
	}

	/**
	 * Counts 5-second periods with no incoming message. workThread increments it and
	 * onRealTimeMessageReceived resets it.
	 */
	public volatile int mPingTimer = 0;

	public final int THREAD_NONE = 0; // 초기화

	public final int THREAD_CH_CHANGE = 1; // 채널변경

	public final int THREAD_FRIST_WH = 2; // 선공결과확인

	public final int THREAD_GAME_START = 3; // start메시지 확인

	public final int THREAD_GAME_ING = 4; // 게임중

	/**
	 * Volatile because the handler thread, the message callbacks and workThread all read and write
	 * it.
	 */
	public volatile int mThreadType = THREAD_NONE;

	public IabHelper mHelper = null;

	/**
	 * ITEM_CODE and RING_NUM are parallel by index. For example, index 2 buys "130r" and credits
	 * 130 through RING_NUM[2].
	 */
	public String ITEM_CODE[] = { "10r", "60r", "130r", "420r", "750r",
			"1530r" };

	public final int CHARGE_NUM[] = { 1100, 5500, 11000, 33000, 55000, 99000 };
	public final int RING_NUM[] = { 10, 60, 130, 420, 750, 1530 };

	public static void cb_tapjoy() {

	}

	public static void cb_charge(int nIndex) {
		// Indexes outside 0..5 are dropped. mIdx is stored before posting, because the handler
		// reads it when the purchase starts.
		if (nIndex < 0 || nIndex > 5)
			return;

		mAct.mIdx = nIndex;
		try {
			Message msg = Message.obtain(mAct.mHandler, MobiOmok.MSG_CHARGE);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void cb_moregames() {
		try {
			Message msg = Message.obtain(mAct.mHandler, MobiOmok.MSG_MOREGAMES);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void cb_gameCall(String strID) {
		try {
			// Stores the product id before posting, because MSG_GAMECALL reads mStrPid on the
			// handler thread.
			mAct.mStrPid = strID;

			Message msg = Message.obtain(mAct.mHandler, MobiOmok.MSG_GAMECALL);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void cb_omokOnline() {

		try {
			Message msg = Message.obtain(mAct.mHandler, MobiOmok.MSG_OMOKONLINE);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void cb_exit() {
		try {
			Message msg = Message.obtain(mAct.mHandler, MobiOmok.MSG_EXIT);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void cb_fullAd() {
		try {
			Message msg = Message.obtain(mAct.mHandler, MobiOmok.MSG_FULLAD);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	// 충전 결과
	public static void chargeResult(int p_nRing) {
		// Forwards the credited ring amount to the game.
		nativeRingResult(p_nRing);
	}

	
	/**
	 * Runs on the caller's thread. It builds install and launch metadata, then either posts
	 * MSG_KAKAO_EMPTY when the app link cannot be handled or opens the link with the installed
	 * version name.
	 */
	public static void cb_goKakao() throws NameNotFoundException {

		ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

		Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
		metaInfoAndroid.put("os", "android");
		metaInfoAndroid.put("devicetype", "phone");
		metaInfoAndroid.put("installurl", KAKAO_AND_INST_URL);
		metaInfoAndroid.put("executeurl", KAKAO_EXECUTE_URL);
		metaInfoArray.add(metaInfoAndroid);

		KakaoLink kakaoLink = KakaoLink.getLink(mAct.getApplicationContext());
		// 카카오톡이 설치여부
		if(kakaoLink.isAvailableIntent()==false) {
			try {
				Message msg = Message.obtain(mAct.mHandler,
						MobiOmok.MSG_KAKAO_EMPTY);
				mAct.mHandler.sendMessage(msg);
			} catch (Exception e) {

			}
		} else {
			try {
				kakaoLink.openKakaoAppLink(mAct, KAKAO_MY_URL,
						KAKAO_MSG, mAct.getPackageName(), mAct
								.getPackageManager().getPackageInfo(
										mAct.getPackageName(), 0).versionName,
						KAKAO_APPNAME, KAKAO_ENCODING, metaInfoArray);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

	}
	// 구글 플레이 로그인
	public static void doGooPlayLogIn() {
		try {
		// Each do method only posts its code to mHandler, where the real work runs on the UI
		// thread; failures are swallowed.
		Message msg = Message.obtain(mAct.mHandler, mAct.MSG_GOOLOGIN);
		mAct.mHandler.sendMessage(msg);
		}catch(Exception e) {
				
			}
	}

	// 리더보드 출력

	public static void doLeaderboards() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_LEADERBOARD);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	// 업적 출력
	public static void doAchievement() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_ACHIEVEMENT);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	// 로그아웃
	public static void doGooPlayLogOut() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_GOOLOGOUT);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void doMultiPlayRoomEnter() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_MULTI);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void doMultiPlayStart() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_GAMESTART);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void doPieceMove(int p_nPutX, int p_nPutY) {

		// The coordinates are cast to byte, which keeps only their low 8 bits. The receiver passes
		// the two bytes on unchanged.
		mAct.mTmpSendMsg[0] = mAct.P_MOVE;

		mAct.mTmpSendMsg[1] = (byte) p_nPutX;
		mAct.mTmpSendMsg[2] = (byte) p_nPutY;

		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_PIECEMOVE);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void doMutliPlayEnd() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_GAMEEND);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void doMultiPlayDelayEnd() {
		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_GAMEEND);
			// Same as doMutliPlayEnd, but the room is left after 1000 ms.
			mAct.mHandler.sendMessageDelayed(msg, 1000);
		} catch (Exception e) {

		}
	}

	public static void doMultiPlayResult(int nWin, int nLose) {
		// Marks a score update only when the win count grew. For example, going from 4 to 5 sets
		// the flag, so MSG_GAMERESULT submits 5 and unlocks the 5-win achievement. Both counts are
		// stored before posting.
		if (MobiOmok.mAct.mWin < nWin)
			MobiOmok.mAct.mbUpdateWin = true;

		MobiOmok.mAct.mWin = nWin;
		MobiOmok.mAct.mLose = nLose;

		try {
			Message msg = Message.obtain(mAct.mHandler, mAct.MSG_GAMERESULT);
			mAct.mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	public static void doMiddleAdView(boolean view) {
		try {
			// true posts MSG_MIDDLEAD_ON and false posts MSG_MIDDLEAD_OFF. Both do nothing when
			// mDlgDH is 0.
			if (view) {
				Message msg = Message.obtain(mAct.mHandler, mAct.MSG_MIDDLEAD_ON);
				mAct.mHandler.sendMessage(msg);
			} else {
				Message msg = Message.obtain(mAct.mHandler, mAct.MSG_MIDDLEAD_OFF);
				mAct.mHandler.sendMessage(msg);
			}
		}catch(Exception e) {
				
			}
	}

	public static void doBannerAdView(boolean view) {
		try {
			// true shows the banner only if it has loaded; false hides both the banner and the
			// middle ad.
			if (view) {
				Message msg = Message.obtain(mAct.mHandler, mAct.MSG_BANNER_ON);
				mAct.mHandler.sendMessage(msg);
			} else {
				Message msg = Message.obtain(mAct.mHandler,
						mAct.MSG_BANNER_OFF);
				mAct.mHandler.sendMessage(msg);
			}
		}catch(Exception e) {
				
			}

	}

	public static void doHome() {
		try {
		Message msg = Message.obtain(mAct.mHandler, mAct.MSG_HOME);
		mAct.mHandler.sendMessage(msg);
		}catch(Exception e) {
				
			}
	}
	
	/**
	 * Consumes the first owned item found in ITEM_CODE order and stops, so at most one leftover
	 * purchase is handled per query. The credit follows from mConsumeFinishedListener.
	 */
	IabHelper.QueryInventoryFinishedListener 
	mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inv) {

				if (result.isFailure()) {
					return;
				}

				try {

					for (int i = 0; i < 6; i++) {
						if (inv.hasPurchase(ITEM_CODE[i])) {
							mHelper.consumeAsync(inv.getPurchase(ITEM_CODE[i]),
									mConsumeFinishedListener);
							return;
						}
					}

				} catch (IabAsyncInProgressException e) {

				}
			}
	};

	/**
	 * A failure shows an alert. A success for a known SKU starts consumption, and the rings are
	 * credited only after consumption succeeds.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result,
					Purchase info) {
				if (result.isFailure()) {
					purError("Failed to purchase the item");
					return;
				} else {
					try {

						for (int i = 0; i < 6; i++) {
							if (info.getSku().equals(ITEM_CODE[i])) {
								mHelper.consumeAsync(info, mConsumeFinishedListener);

								return;
							}
						}

					} catch (IabAsyncInProgressException e) {
					}

				}

			}
	};

	/**
	 * After a successful consume, credits the RING_NUM amount whose ITEM_CODE matches the SKU. A
	 * failed consume shows the purchase error alert.
	 */
	IabHelper.OnConsumeFinishedListener
				mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
					// Called when consumption is complete
					public void onConsumeFinished(Purchase purchase,
							IabResult result) {

						if (result.isSuccess()) {

							for (int i = 0; i < 6; i++) {
								if (purchase.getSku().equals(ITEM_CODE[i])) {

									chargeResult(RING_NUM[i]); // 충전 결과 반영
									break;
								}
							}
						}

						else {

							purError("Failed to purchase the item");
						}
					}
	};

	
	
}
