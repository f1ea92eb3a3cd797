/*
 * Stand-in for the ad SDK's AdView, which is not rebuilt here: an empty view that layouts can hold.
 * It takes no room on screen (0 high), and loadAd fetches and shows nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}

	/**
	 * The SDK's loadAd instead fetches an ad and displays it.
	 */
	public void loadAd(AdRequest request) {
	}
}
