/*
 * Shows a fixed store page for the full app inside a full-screen WebView locked to portrait.
 * Pressing back finishes the activity.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class BuyFullVersion extends Activity  
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.text);
		Window   win   =   getWindow();
		// The full-screen flag is passed as both the value and the mask, so only that flag
		// changes.
		win.setFlags   (WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		String myUrl = "http://market.android.com/details?id=com.zalleRex.Muslim.Arb&feature=search_result";

		WebView webView = (WebView) this.findViewById(R.id.webview);

		webView.setInitialScale(100);
		// JavaScript, file access and plugins are enabled before the page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.loadUrl(myUrl);


	}

	@Override 
	public void onBackPressed()  
	{
		// Back finishes the activity instead of navigating back within the WebView.
		this.finish(); 
		this.getParent();

	}
}
