/*
 * Builds the shaped text in three steps. ArabicSplitter first holds the harakat apart from the
 * letters. ICU then shapes the letters alone, keeping their length. The splitter merges the
 * harakat back into the shaped letters. Last, the spaces that ligatures leave behind are removed
 * and the result is kept for getReshapedWord.
 */
package com.AV.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Joins the Arabic letters of a text into their presentation forms. The diacritics are kept aside
 * by ArabicSplitter while the letters are shaped, so that they do not break the joins, and are put
 * back at their places afterwards.
 */
final class ArabicReshaper {
	private final String reshapedWord;

	ArabicReshaper(String text) {
		ArabicSplitter splitter = new ArabicSplitter(this, text);
		String merged = splitter.merge(shape(new String(splitter.otherChars)));
		// Drops the space that a lam-alef ligature leaves where its alef was; the input's own spaces stay.
		StringBuilder word = new StringBuilder(merged.length());
		for (int i = 0; i < merged.length(); i++) {
			// Index i has to name the same place in merged and in text, so merged must be exactly
			// as long as the input.
			if (merged.charAt(i) != ' ' || text.charAt(i) == ' ')
				word.append(merged.charAt(i));
		}
		this.reshapedWord = word.toString();
	}

	/**
	 * The length stays the same, as ArabicSplitter.merge needs: a lam-alef ligature leaves a space beside it.
	 */
	private static String shape(String letters) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE
					| ArabicShaping.LENGTH_FIXED_SPACES_NEAR).shape(letters);
		} catch (ArabicShapingException e) {
			// If shaping fails, the letters come back unjoined but still the same length, so merge
			// still lines them up and the caller still gets text back.
			e.printStackTrace();
			return letters;
		}
	}

	/** True for the Arabic diacritics (harakat), which ArabicSplitter keeps aside. */
	boolean isHaraka(char c) {
		// Harakat are the range U+064B to U+065F plus U+0670; every other char is treated as a
		// letter and goes to the shaper.
		return (c >= '\u064B' && c <= '\u065F') || c == '\u0670';
	}

	String getReshapedWord() {
		return this.reshapedWord;
	}
}
