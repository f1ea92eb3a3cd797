/*
 * Reads the system's locale list to decide whether Arabic has to be shaped in the app.
 */
package com.AV.utils;

import android.content.res.Resources;

/**
 * Facts about the device that the reader adapts to.
 */
public class DeviceInfo {
	/** True when the system offers an Arabic locale, so it shapes Arabic text itself. */
	public boolean isArabicSupportEnabled() {
		for (String locale : Resources.getSystem().getAssets().getLocales()) {
			// Only the language part before the first - or _ is compared, so for example both
			// ar-EG and ar match.
			if (locale.split("[-_]")[0].equals("ar"))
				return true;
		}
		return false;
	}
}
