/*
 * Entry point for callers: each call builds a new ArabicReshaper for the text and returns its
 * result.
 */
package com.AV.utils;

/**
 * Shapes Arabic text for devices that do not join the letters themselves.
 */
public final class ArabicUtilities {
	private ArabicUtilities() {
	}

	public static String reshape(String text) {
		return new ArabicReshaper(text).getReshapedWord();
	}
}
