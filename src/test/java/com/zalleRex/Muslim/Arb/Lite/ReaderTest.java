/*
 * Drives the bundled sample book through the reader's screens: the chapter list, the section
 * lists, the pages, the locked part, the menus, the bookmark kept across a restart, and a missing
 * book. The helpers build the expected chapter, section and page texts from a number so each check
 * can compare whole strings.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;

public class ReaderTest extends ReaderTestBase {
	static final String TITLE = "\u0643\u062a\u0627\u0628 \u062a\u062c\u0631\u064a\u0628\u064a";

	/**
	 * Chapter label: a fixed prefix, a space, then the number in Arabic-Indic digits.
	 */
	static String chapter(int n) {
		return "\u0627\u0644\u0628\u0627\u0628 " + arabicDigits(n);
	}

	static String arabicDigits(int n) {
		StringBuilder s = new StringBuilder();
		for (char c : String.valueOf(n).toCharArray())
			s.append((char) ('\u0660' + c - '0'));
		return s.toString();
	}

	@Test
	public void readerShowsTitleAndChaptersScrolledToTheBookmark() throws Exception {
		try (FileOutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
				.openFileOutput("bookmarksettings.txt", Context.MODE_PRIVATE)) {
			// The bookmark file holds chapter index, comma, section index; this one marks chapter
			// index 5, section index 1.
			out.write("5,1".getBytes());
		}
		SVEBookReader reader = startReader();
		assertEquals(TITLE, text(reader, R.id.book_name).getText().toString());
		ListView chapters = (ListView) reader.findViewById(R.id.chap_manu);
		assertEquals(22, chapters.getCount());
		for (int i = 0; i < 22; i++)
			assertEquals(chapter(i + 1), row(chapters, i).getText().toString());
		assertEquals(Color.BLACK, row(chapters, 0).getCurrentTextColor());
		// The bookmarked chapter's row is bold, the first chapter is black and the locked chapters
		// from index 20 on are gray.
		assertEquals(android.graphics.Typeface.BOLD, row(chapters, 5).getTypeface().getStyle());
		assertEquals(Color.GRAY, row(chapters, 20).getCurrentTextColor());
		// The list opens scrolled so the bookmarked chapter is the first visible row.
		assertEquals(5, chapters.getFirstVisiblePosition());
		assertHasRoom(chapters);
	}

	static String section(int n) {
		return "\u0642\u0633\u0645 " + arabicDigits(n);
	}

	/**
	 * Expected page text for a section: fixed words, then the section number, more words, the
	 * chapter number and a full stop.
	 */
	static String sectionText(int chapter, int section) {
		return "\u0646\u064e\u0635 \u0642\u0635\u064a\u0631 \u0628\u0644\u0627 \u0645\u0639\u0646\u0649 \u0644\u0644\u0642\u0633\u0645 "
				+ arabicDigits(section) + " \u0645\u0646 \u0627\u0644\u0628\u0627\u0628 " + arabicDigits(chapter) + ".";
	}

	/** Opens the page of a section from the reader's lists, as a user would. */
	static ChapData openPage(SVEBookReader reader, int chapter, int section) {
		// The chapter click replaces the list with that chapter's sections; the section click then
		// starts the page, which started builds.
		click((ListView) reader.findViewById(R.id.chap_manu), chapter);
		click((ListView) reader.findViewById(R.id.sec_manu_list), section);
		return started(reader, ChapData.class);
	}

	@Test
	public void chapterShowsItsSectionsAndBackReturnsToTheChapters() {
		SVEBookReader reader = startReader();
		// Index 2 opens the third chapter, which has two sections.
		click((ListView) reader.findViewById(R.id.chap_manu), 2);
		assertEquals(TITLE, text(reader, R.id.sec_book_name).getText().toString());
		assertEquals(chapter(3), text(reader, R.id.sec_chap_name).getText().toString());
		ListView sections = (ListView) reader.findViewById(R.id.sec_manu_list);
		assertEquals(2, sections.getCount());
		assertEquals(section(2), row(sections, 1).getText().toString());
		assertHasRoom(sections);
		reader.onBackPressed();
		// Back from the sections removes their list and shows the chapter list again.
		assertNull(reader.findViewById(R.id.sec_manu_list));
		assertEquals(22, ((ListView) reader.findViewById(R.id.chap_manu)).getCount());
	}

	@Test
	public void sectionOpensItsPageInTheChosenSizeAndColours() {
		ChapData page = openPage(startReader(), 0, 1);
		assertEquals(TITLE, text(page, R.id.book_name).getText().toString());
		assertEquals(chapter(1), text(page, R.id.chap_name).getText().toString());
		assertEquals(section(2), text(page, R.id.chap_sec_name).getText().toString());
		assertEquals(sectionText(1, 2), text(page, R.id.chap_sec_data).getText().toString());
		// 24 is the default text size.
		assertEquals(24f, text(page, R.id.chap_sec_data).getTextSize(), 0f);
		assertEquals(Color.BLACK, text(page, R.id.chap_sec_data).getCurrentTextColor());
		assertHasRoom((android.view.View) text(page, R.id.chap_sec_data).getParent());
	}

	@Test
	public void arabicArrowsStepAcrossChaptersWrapAndStopAtTheLockedPart() {
		SVEBookReader reader = startReader();
		// The arrows follow Arabic reading order: prev moves forward and next moves back.
		ChapData page = openPage(reader, 0, 1);
		// Forward from chapter 1 section 2 goes on to chapter 2 section 1.
		page.findViewById(R.id.prev).performClick();
		assertEquals(sectionText(2, 1), text(page, R.id.chap_sec_data).getText().toString());
		page.findViewById(R.id.next).performClick();
		page.findViewById(R.id.next).performClick();
		// Going back from chapter 2 section 1 passes chapter 1 section 2 and chapter 1 section 1,
		// then wraps to the last section of chapter 22.
		page.findViewById(R.id.next).performClick();
		assertEquals(chapter(22), text(page, R.id.chap_name).getText().toString());
		assertEquals(section(2), text(page, R.id.chap_sec_name).getText().toString());
		// A locked section keeps its names but shows no text, and asks the user to buy.
		assertEquals("", text(page, R.id.chap_sec_data).getText().toString());
		assertEquals("For complete book, please buy the Full version", shadowOf(latestDialog()).getMessage());
		// Forward from the last section wraps to chapter 1 section 1.
		page.findViewById(R.id.prev).performClick();
		assertEquals(sectionText(1, 1), text(page, R.id.chap_sec_data).getText().toString());
		page.onBackPressed();
		started(page, SVEBookReader.class);
		// Back saves the page's position as indices, here 0 and 0.
		assertEquals(0, SVEBookReader.chapPositionBookMark);
		assertEquals(0, SVEBookReader.secPositionBookMark);
	}

	@Test
	public void lockedSectionAsksToBuyAndBuyNowOpensTheStore() {
		SVEBookReader reader = startReader();
		// Index 20 is the first locked chapter; its section opens no page and leaves the bookmark
		// where it was.
		click((ListView) reader.findViewById(R.id.chap_manu), 20);
		click((ListView) reader.findViewById(R.id.sec_manu_list), 0);
		assertNull(shadowOf(reader).getNextStartedActivity());
		assertEquals(0, SVEBookReader.chapPositionBookMark);
		android.app.AlertDialog dialog = latestDialog();
		assertEquals("For complete book, please buy the Full version", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button leads to the store screen.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		BuyFullVersion buy = started(reader, BuyFullVersion.class);
		assertEquals("http://market.android.com/details?id=com.zalleRex.Muslim.Arb&feature=search_result",
				shadowOf((android.webkit.WebView) buy.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, buy.getRequestedOrientation());
		buy.onBackPressed();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void backOnTheChaptersSavesTheBookmarkAndEndsTheApp() {
		final SVEBookReader reader = startReader();
		// Opens chapter index 3, section index 1, so the bookmark becomes 3 and 1.
		ChapData page = openPage(reader, 3, 1);
		page.onBackPressed();
		reader.onBackPressed();
		// The first back leaves the page and the second leaves the sections; the third, on the
		// chapter list, ends the app.
		expectExit(reader::onBackPressed);
		// Clears the static state as a new process would, so the bookmark can only come back from
		// the file written at exit.
		freshProcess();
		startReader();
		assertEquals(3, SVEBookReader.chapPositionBookMark);
		assertEquals(1, SVEBookReader.secPositionBookMark);
	}

	@Test
	public void menusOfferBuySettingsAboutAndExit() {
		SVEBookReader reader = startReader();
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		assertEquals("Buy Now Settings About Exit", titles(menu));
		shadowOf(reader).clickMenuItem(R.id.buynow);
		started(reader, BuyFullVersion.class);
		shadowOf(reader).clickMenuItem(R.id.settings);
		started(reader, Settings.class);
		shadowOf(reader).clickMenuItem(R.id.about);
		assertEquals(reader.getString(R.string.app_name), shadowOf(latestDialog()).getTitle().toString());
		// The exit is caught, so the same reader can still open a page afterwards.
		expectExit(() -> shadowOf(reader).clickMenuItem(R.id.exit));

		ChapData page = openPage(reader, 0, 0);
		menu = new org.robolectric.fakes.RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		// The page menu has the same items as the reader menu, without Exit.
		assertEquals("Buy Now Settings About", titles(menu));
		shadowOf(page).clickMenuItem(R.id.about);
		assertEquals(reader.getString(R.string.app_name), shadowOf(latestDialog()).getTitle().toString());
	}

	/**
	 * Joins the menu titles with single spaces, in menu order.
	 */
	static String titles(android.view.Menu menu) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			s.append(i == 0 ? "" : " ").append(menu.getItem(i).getTitle());
		return s.toString();
	}

	@Test
	public void missingBookShowsFileNotFoundAndOkEndsTheApp() {
		// In this setup the reader finds no book when is_SdCard is set.
		SVEBookReader.is_SdCard = true;
		startReader();
		final android.app.AlertDialog dialog = latestDialog();
		assertEquals("File Not Found", shadowOf(dialog).getTitle().toString());
		expectExit(() -> press(dialog, DialogInterface.BUTTON_POSITIVE));
	}
}
