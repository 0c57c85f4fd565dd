package com.evvolia.omok2Goo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// 구글 플레이 스토어 연결
public class callShop {

	// 그 앱의 스토어 페이지
	public static Intent shopProductGoogle(String p_strPackage) {
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + p_strPackage));
	}

	// 개발사 페이지: 패키지 이름의 두 번째 부분
	public static Intent shopHomepageGoogle(Context p_context) {
		// The word after the first dot; Android package names have at least two parts, so [1]
		// exists.
		String strPublisher = p_context.getPackageName().split("\\.")[1];
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + strPublisher));
	}
}
