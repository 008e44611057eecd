package com.ws.mobile.otcmami.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.listener.SplashListener;

/**
 * The launcher: a short fade on the splash image, after which SplashListener opens the next
 * screen and finishes this one.
 */
public class OctMamiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Animation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1500);
		animation.setAnimationListener(new SplashListener(this));
		findViewById(R.id.splash_image).startAnimation(animation);
	}
}
