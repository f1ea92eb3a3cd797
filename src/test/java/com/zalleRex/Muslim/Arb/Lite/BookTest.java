/*
 * Builds book images in memory with ReaderTestBase.bookImage, splits them in two as the loaders
 * expect, and reads them back. One case goes through the reader screens; the others call the UTF-8
 * and one-byte loaders directly.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class BookTest extends ReaderTestBase {
	/** The image cut in two equal parts, as the book ships in parts. */
	static ArrayList<InputStream> parts(byte[] image) {
		// Rounding up puts the odd byte in the first part; for example 7 bytes split into 4 and 3.
		int half = (image.length + 1) / 2;
		return new ArrayList<InputStream>(Arrays.asList(new ByteArrayInputStream(Arrays.copyOf(image, half)),
				new ByteArrayInputStream(Arrays.copyOfRange(image, half, image.length))));
	}

	/**
	 * Type 0 gives each chapter one text. Any other type gives each chapter two named sections.
	 * Both use lang 9.
	 */
	static byte[] image(int type, Charset charset, int unit, String name, int chapters) {
		String[][] content = new String[chapters][];
		for (int c = 0; c < chapters; c++)
			content[c] = type == 0 ? new String[] { "Chapter " + (c + 1), "Text of chapter " + (c + 1) }
					: new String[] { "Chapter " + (c + 1), "Part 1", "First of " + (c + 1), "Part 2", "Second of " + (c + 1) };
		return bookImage(type, 9, charset, unit, name, content);
	}

	@Test
	public void shortBookOpensChaptersDirectlyAndStepsThroughThemWithWrapAround() {
		// UTF-16LE with unit 2 means every length field counts chars, not bytes.
		SVEBookReader.book.load_bookfromFiles(parts(image(0, StandardCharsets.UTF_16LE, 2, "Short book", 22)));
		// Set before the reader starts, together with the book loaded above, so the reader shows
		// this 22-chapter book.
		SVEBookReader.isCalled = true;
		SVEBookReader reader = startReader();
		assertEquals("Short book", text(reader, R.id.book_name).getText().toString());
		assertEquals(16, SVEBookReader.dataTextSize);
		ListView chapters = (ListView) reader.findViewById(R.id.chap_manu);
		// Position 21 is the 22nd chapter. It starts no page and asks the user to buy instead.
		click(chapters, 21);
		assertNull(shadowOf(reader).getNextStartedActivity());
		assertEquals("For complete book, please buy the Full version", shadowOf(latestDialog()).getMessage());

		click(chapters, 0);
		ChapData page = started(reader, ChapData.class);
		assertEquals("Chapter 1", text(page, R.id.chap_sec_name).getText().toString());
		assertEquals("Text of chapter 1", text(page, R.id.chap_sec_data).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.chap_name).getVisibility());
		page.findViewById(R.id.next).performClick();
		assertEquals("Text of chapter 2", text(page, R.id.chap_sec_data).getText().toString());
		page.findViewById(R.id.prev).performClick();
		// Going back twice from chapter 2 passes chapter 1 and wraps to chapter 22, which opens
		// here even though clicking it in the list is refused.
		page.findViewById(R.id.prev).performClick();
		assertEquals("Chapter 22", text(page, R.id.chap_sec_name).getText().toString());
		assertEquals("Text of chapter 22", text(page, R.id.chap_sec_data).getText().toString());
		// Going forward from the last chapter wraps to chapter 1.
		page.findViewById(R.id.next).performClick();
		assertEquals("Text of chapter 1", text(page, R.id.chap_sec_data).getText().toString());
	}

	@Test
	public void utf8AndOneByteBooksLoadChaptersSectionsAndTexts() {
		ClsBookUTF8 utf8 = new ClsBookUTF8();
		utf8.load_bookfromFiles(parts(image(1, StandardCharsets.UTF_8, 1, "Kit\u0101b", 3)));
		assertEquals("Kit\u0101b", utf8.bookInfo.Name);
		assertEquals(3, utf8.bookInfo.TotalChapters);
		// Names are read from 40-byte fields padded with zero bytes; trim removes that padding.
		assertEquals("Chapter 3", utf8.bookInfo.Chapter[2].Name.trim());
		// Sections are loaded for one chapter at a time and must be loaded before that chapter's
		// section names or data are read.
		utf8.load_ChapterSection(2);
		assertEquals(2, utf8.bookInfo.Chapter[2].TotalSections);
		assertEquals("Part 2", utf8.bookInfo.Chapter[2].Section[1].Name.trim());
		assertEquals("Second of 3", utf8.getSectionData(2, 1));

		ClsBookASCII ascii = new ClsBookASCII();
		ascii.load_bookfromFiles(parts(image(0, StandardCharsets.ISO_8859_1, 1, "One byte", 3)));
		assertEquals("One byte", ascii.bookInfo.Name);
		// Compared without trim, so the one-byte loader already strips the padding.
		assertEquals("Chapter 2", ascii.bookInfo.Chapter[1].Name);
		assertEquals("Text of chapter 2", ascii.getChapterData(1));
		// A new loader is used for the long-book image instead of reloading the first one.
		ascii = new ClsBookASCII();
		ascii.load_bookfromFiles(parts(image(1, StandardCharsets.ISO_8859_1, 1, "One byte", 3)));
		ascii.load_ChapterSection(0);
		assertEquals("Part 1", ascii.bookInfo.Chapter[0].Section[0].Name);
		assertEquals("First of 1", ascii.getSectionData(0, 0));
	}
}
