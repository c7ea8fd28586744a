/*
 * Inflates the disclaimer layout, titles the action bar from a string resource on a fixed blue
 * background, and then waits on the accept button, whose click listener moves the user on to
 * MainActivity.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

/**
 * Shows the app's disclaimer after the splash. Accepting it opens MainActivity and closes this
 * screen.
 */
public class DisclaimerActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);

		getSupportActionBar().setTitle(getString(R.string.disclaimer_title));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0762a1")));

		Button bAccept = (Button) findViewById(R.id.bAccept);
		bAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DisclaimerActivity.this, MainActivity.class));
				// Finishing takes the disclaimer off the back stack, so Back from MainActivity
				// does not return to it.
				finish();
			}
		});
	}
}
