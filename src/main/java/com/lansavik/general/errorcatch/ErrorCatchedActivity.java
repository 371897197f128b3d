/*
 * Shows an error screen whose main panel is sized to the display width and whose two buttons
 * either relaunch the app at SplashActivity or only close this screen. onCreate inflates the
 * layout, routes both buttons to this activity's onClick and resizes the panel; onClick then
 * chooses by the clicked view's id.
 */
package com.lansavik.general.errorcatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.SplashActivity;

/**
 * Error screen offering a restart at SplashActivity or a plain close.
 */
public class ErrorCatchedActivity extends Activity implements View.OnClickListener {

	private Button welcomeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_ward_error_catch);
		welcomeButton = (Button) findViewById(R.id.ward_error_catch_button_welcome);
		welcomeButton.setOnClickListener(this);
		findViewById(R.id.ward_error_catch_button_quit).setOnClickListener(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;

		View root = findViewById(R.id.ward_error_catch_relative_layout_main);

		// Main panel takes 80% of the screen width
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
		// The int cast truncates, so a 1080-pixel-wide display gives exactly 864 pixels and a
		// 1081-pixel one gives 864.8, cut to 864.
		lp.width = (int) (w_screen * 0.80);
		// Setting the params back makes the view lay out again with the new width.
		root.setLayoutParams(lp);
		root.postInvalidate();

	}

	@Override
	public void onClick(View v) {
		// Clicks from views with any other id match neither branch and are ignored.
		if (v.getId() == R.id.ward_error_catch_button_welcome) {
			Intent intent = new Intent(ErrorCatchedActivity.this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ErrorCatchedActivity.this.startActivity(intent);
			// Finishing after the launch keeps this error screen from staying behind
			// SplashActivity.
			ErrorCatchedActivity.this.finish();
		} else if (v.getId() == R.id.ward_error_catch_button_quit) {
			ErrorCatchedActivity.this.finish();
		}
	}

}
