package com.AV.utils;

/**
 * Splits text into characters accepted by access$000 and all others, keeping each one's original
 * index so the others can be changed alone and put back.
 */
final class ArabicSplitter {
	private int[] arabicPositions;
	private char[] arabicChars;
	private int[] otherPositions;
	char[] otherChars;

	ArabicSplitter(ArabicReshaper arabicReshaper, String text) {
		int length = text.length();
		int arabicCount = 0;
		for (int index = 0; index < length; index++) {
			if (ArabicReshaper.access$000(arabicReshaper, text.charAt(index)))
				arabicCount++;
		}
		this.arabicPositions = new int[arabicCount];
		this.arabicChars = new char[arabicCount];
		this.otherPositions = new int[length - arabicCount];
		this.otherChars = new char[length - arabicCount];
		int otherIndex = 0;
		int arabicIndex = 0;
		for (int index = 0; index < text.length(); index++) {
			if (ArabicReshaper.access$000(arabicReshaper, text.charAt(index))) {
				this.arabicPositions[arabicIndex] = index;
				this.arabicChars[arabicIndex] = text.charAt(index);
				arabicIndex++;
			} else {
				this.otherPositions[otherIndex] = index;
				this.otherChars[otherIndex] = text.charAt(index);
				otherIndex++;
			}
		}
	}

	/**
	 * text must have exactly as many characters as otherChars. For "a?b" with the Arabic character
	 * at 1, merge("xy") puts x at 0, the kept character at 1 and y at 2.
	 */
	final String merge(String text) {
		char[] merged = new char[text.length() + this.arabicChars.length];
		for (int i = 0; i < this.otherPositions.length; i++)
			merged[this.otherPositions[i]] = text.charAt(i);
		for (int j = 0; j < this.arabicPositions.length; j++)
			merged[this.arabicPositions[j]] = this.arabicChars[j];
		return new String(merged);
	}
}
