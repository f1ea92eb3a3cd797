/*
 * Shows a splash image and moves on to SVEBookReader either after _splashTime milliseconds (10000,
 * so ten seconds) or as soon as the image is tapped, whichever comes first. Tapping cancels the
 * pending runnable so the reader is started once.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class Main extends Activity
{
	private ImageView mUiBackground = null;

	protected boolean _active = true;
	protected int _splashTime = 10000;
	Handler myHandler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		mUiBackground = (ImageView) findViewById(R.id.uiBackground);
		mUiBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mUiBackground.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// myHandler is already set here, because clicks are only delivered after onCreate
				// returns.
				myHandler.removeCallbacks(mMyRunnable);
				startApplication();
			}
		});

		myHandler = new Handler();

		myHandler.postDelayed(mMyRunnable, _splashTime);

	}

	private Runnable mMyRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			startApplication();
		}
	};

	@Override
	protected void onDestroy()
	{
		// A splash that is recreated or closed leaves no pending start behind.
		myHandler.removeCallbacks(mMyRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// back is ignored on the splash screen
	}

	private void startApplication()
	{
		finish();

		Intent i = new Intent(getApplicationContext(), SVEBookReader.class);
		// NEW_TASK is set since the intent is built from the application context and this activity
		// is finished first.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		this.startActivity(i);

	}
}
