// Stand-in for the Cocos2d-x engine's activity: it only puts the game's GL view on the screen.
package org.cocos2dx.lib;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.example.games.basegameutils.BaseGameActivity;

public abstract class Cocos2dxActivity extends BaseGameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(onCreateView());
		setContentView(frame);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
