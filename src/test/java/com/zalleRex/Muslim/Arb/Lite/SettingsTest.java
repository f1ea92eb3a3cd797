/*
 * Drives the Settings screen opened from the reader's menu. Rows 0 to 2 are text size, text colour
 * and background, each picked from a dialog list. Rows 3 and 4 are checkboxes that restart
 * Settings. The tests check the values shown, how they reach the reader and the page when those
 * regain focus, the restore button, and the settings file that is written and read at the next
 * start.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SettingsTest extends ReaderTestBase {
	static Settings openSettings(SVEBookReader reader) {
		shadowOf(reader).clickMenuItem(R.id.settings);
		return started(reader, Settings.class);
	}

	static View settingRow(Settings settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.listMenu);
		// Builds the row afresh from the adapter, so the values shown are the current ones.
		return list.getAdapter().getView(position, null, list);
	}

	static String description(Settings settings, int position) {
		return ((TextView) settingRow(settings, position).findViewById(R.id.description)).getText().toString();
	}

	static CheckedTextView checkbox(Settings settings, int position) {
		return (CheckedTextView) settingRow(settings, position).findViewById(R.id.chckdtext);
	}

	/** Opens the setting at position, picks choice and presses the button which. */
	static void choose(Settings settings, int position, int choice, int which) {
		click((ListView) settings.findViewById(R.id.listMenu), position);
		AlertDialog dialog = latestDialog();
		click(dialog.getListView(), choice);
		press(dialog, which);
	}

	@Test
	public void settingsShowTheirValuesAndPickedValuesApplyInReaderAndPage() {
		SVEBookReader reader = startReader();
		ChapData page = ReaderTest.openPage(reader, 0, 0);
		Settings settings = openSettings(reader);
		// Defaults: size 24, black text on white, notification bar off, row 4 on.
		assertEquals("[24]", description(settings, 0));
		assertEquals("[Black]", description(settings, 1));
		assertEquals("[White]", description(settings, 2));
		assertEquals("Show Notification Bar", checkbox(settings, 3).getText().toString());
		assertFalse(checkbox(settings, 3).isChecked());
		assertTrue(checkbox(settings, 4).isChecked());

		// Choice 8 in the size list is 30.
		choose(settings, 0, 8, DialogInterface.BUTTON_POSITIVE);
		choose(settings, 1, 3, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[Black]", description(settings, 1));
		choose(settings, 1, 3, DialogInterface.BUTTON_POSITIVE);
		// Choice 14 in the background list is Navy, which the page shows as rgb(0, 0, 128).
		choose(settings, 2, 14, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[30]", description(settings, 0));
		assertEquals("[Red]", description(settings, 1));
		assertEquals("[Navy]", description(settings, 2));

		// The reader applies new settings when it regains focus; it still shows the sections that
		// openPage left open.
		reader.onWindowFocusChanged(true);
		TextView row = row((ListView) reader.findViewById(R.id.sec_manu_list), 0);
		assertEquals(30f, row.getTextSize(), 0f);
		assertEquals(Color.RED, row.getCurrentTextColor());
		page.onWindowFocusChanged(true);
		// The page restarts itself when it regains focus, and the new instance shows the new size
		// and background.
		page = started(page, ChapData.class);
		assertEquals(30f, text(page, R.id.chap_sec_data).getTextSize(), 0f);
		assertEquals(Color.rgb(0, 0, 128), ((android.graphics.drawable.ColorDrawable) text(page, R.id.chap_sec_data).getBackground()).getColor());
	}

	@Test
	public void barAndTitleTogglesRestartTheReaderAndRestoreBringsTheDefaults() {
		SVEBookReader reader = startReader();
		Settings settings = openSettings(reader);
		click((ListView) settings.findViewById(R.id.listMenu), 3);
		// Clicking a checkbox row restarts Settings, and the new instance shows the flipped value.
		settings = started(settings, Settings.class);
		assertTrue(checkbox(settings, 3).isChecked());
		click((ListView) settings.findViewById(R.id.listMenu), 4);
		settings = started(settings, Settings.class);
		assertFalse(checkbox(settings, 4).isChecked());

		reader.onWindowFocusChanged(true);
		// After a bar or title change the reader restarts on focus; the new one hides the book
		// name and keeps the notification bar.
		reader = started(reader, SVEBookReader.class);
		assertEquals(View.GONE, reader.findViewById(R.id.book_name).getVisibility());
		assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		settings = openSettings(reader);
		settings.findViewById(R.id.buttonRestore).performClick();
		// The negative button cancels the restore, so the hidden title stays hidden.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.GONE, SVEBookReader.int_bookNameVisibilityValue);
		settings.findViewById(R.id.buttonRestore).performClick();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Size, text colour, background and bar flag are back at the defaults that the third test
		// checks (24, Color.BLACK, Color.WHITE and FLAG_FULLSCREEN as ints), with 0 last.
		assertEquals("24,-16777216,-1,1024,0", Settings.str_isSettingChange);
		settings = started(settings, Settings.class);
		assertFalse(checkbox(settings, 3).isChecked());
		assertTrue(checkbox(settings, 4).isChecked());
	}

	@Test
	public void settingsAreWrittenOnFocusAndExitAndReadAtTheNextStart() throws Exception {
		final SVEBookReader reader = startReader();
		assertEquals(24, SVEBookReader.dataTextSize);
		assertEquals(Color.WHITE, SVEBookReader.dataTextBackground);
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, SVEBookReader.hidebarValue);
		// Choice 0 in the size list is 12.
		choose(openSettings(reader), 0, 0, DialogInterface.BUTTON_POSITIVE);
		reader.onWindowFocusChanged(true);
		File file = reader.getFileStreamPath("settings.txt");
		assertEquals("12,-16777216,-1,1024,0", new String(Files.readAllBytes(file.toPath())));
		file.delete();
		// The file was deleted, so it can only exist now if the exit wrote it again.
		expectExit(reader::onBackPressed);
		assertTrue(file.exists());
		freshProcess();
		// Set to zero so that the 12 read after the restart can only come from the file.
		SVEBookReader.dataTextSize = 0;
		startReader();
		assertEquals(12, SVEBookReader.dataTextSize);
	}
}
