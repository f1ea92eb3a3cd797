/*
 * Static factories for dialogs that several screens build the same way.
 */
package com.AV.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialogs shared by the app's screens.
 */
public final class CommonDialogs {
	private CommonDialogs() {
	}

	/** The caller shows it. titleId is the app's name, name the text under it. */
	public static AlertDialog getAboutDialog(Context context, int titleId, String name) {
		// The OK button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(context).setTitle(titleId).setMessage(name)
				.setPositiveButton("OK", null).create();
	}
}
