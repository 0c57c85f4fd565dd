// Stand-in for the KakaoTalk link helper (outside code): it checks that an installed app handles
// kakaolink:// and starts that link, carrying the message and the app's details.
package com.evvolia.omok2Goo;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class KakaoLink {

	private static final String LINK = "kakaolink://sendurl";

	private final Context mContext;

	private KakaoLink(Context context) {
		mContext = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
		return !mContext.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message,
			String appId, String appVersion, String appName, String encoding,
			ArrayList<Map<String, String>> metaInfoArray) {
		Charset charset = Charset.forName(encoding);
		String link = LINK + "?msg=" + URLEncoder.encode(message, charset)
				+ "&url=" + URLEncoder.encode(url, charset)
				+ "&appid=" + URLEncoder.encode(appId, charset)
				+ "&appver=" + URLEncoder.encode(appVersion, charset)
				+ "&appname=" + URLEncoder.encode(appName, charset)
				+ "&metainfo=" + URLEncoder.encode(new JSONArray(metaInfoArray).toString(), charset);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
