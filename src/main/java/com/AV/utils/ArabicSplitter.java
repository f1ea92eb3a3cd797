package com.AV.utils;

/**
 * Splits text into the diacritics that ArabicReshaper.isHaraka accepts and all other characters,
 * keeping each one's original index so the others can be changed alone and put back.
 */
final class ArabicSplitter {
	private int[] harakaPositions;
	private char[] harakaChars;
	private int[] otherPositions;
	char[] otherChars;

	ArabicSplitter(ArabicReshaper arabicReshaper, String text) {
		int length = text.length();
		int harakaCount = 0;
		for (int index = 0; index < length; index++) {
			if (arabicReshaper.isHaraka(text.charAt(index)))
				harakaCount++;
		}
		this.harakaPositions = new int[harakaCount];
		this.harakaChars = new char[harakaCount];
		this.otherPositions = new int[length - harakaCount];
		this.otherChars = new char[length - harakaCount];
		int otherIndex = 0;
		int harakaIndex = 0;
		for (int index = 0; index < text.length(); index++) {
			if (arabicReshaper.isHaraka(text.charAt(index))) {
				this.harakaPositions[harakaIndex] = index;
				this.harakaChars[harakaIndex] = text.charAt(index);
				harakaIndex++;
			} else {
				this.otherPositions[otherIndex] = index;
				this.otherChars[otherIndex] = text.charAt(index);
				otherIndex++;
			}
		}
	}

	/**
	 * text must have exactly as many characters as otherChars. For "a?b" with the diacritic at
	 * 1, merge("xy") puts x at 0, the kept character at 1 and y at 2.
	 */
	final String merge(String text) {
		char[] merged = new char[text.length() + this.harakaChars.length];
		for (int i = 0; i < this.otherPositions.length; i++)
			merged[this.otherPositions[i]] = text.charAt(i);
		for (int j = 0; j < this.harakaPositions.length; j++)
			merged[this.harakaPositions[j]] = this.harakaChars[j];
		return new String(merged);
	}
}
