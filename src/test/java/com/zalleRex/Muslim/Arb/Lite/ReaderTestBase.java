/*
 * Base for the reader tests. The reader keeps its state in static fields that outlive an activity,
 * so freshProcess puts them back before each test, and tests also call it to imitate a restart.
 * The screen helpers build the activity that was started last, read and click list rows, and let
 * the main looper run. expectExit catches System.exit. bookImage writes the binary book layout the
 * loaders read.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.Permission;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Puts the reader's static state back to a fresh process before each test, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestBase {
	@Before
	public void freshProcess() {
		// Static fields survive from one test to the next in the same JVM, so each one is reset
		// here.
		SVEBookReader.book = new ClsBookUniCode();
		SVEBookReader.bookreader = null;
		SVEBookReader.isCalled = SVEBookReader.is_SdCard = SVEBookReader.isOnData = false;
		SVEBookReader.isSettingChange = SVEBookReader.bool_isSettingChange = false;
		SVEBookReader.isOnChapClicked = SVEBookReader.isOnSecClick = false;
		SVEBookReader.mode = SVEBookReader.chapPosition = SVEBookReader.secPosition = 0;
		SVEBookReader.chapPositionBookMark = SVEBookReader.secPositionBookMark = 0;
		SVEBookReader.preChapPosition = SVEBookReader.preSecPosition = 0;
		ChapData.isSettingsChanged = false;
	}

	static SVEBookReader startReader() {
		return Robolectric.buildActivity(SVEBookReader.class).setup().get();
	}

	/** Builds the activity that from started last; it must be of class type. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		// Robolectric only records a started activity; this takes the recorded intent, checks its
		// class, and builds that activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	static TextView row(ListView list, int position) {
		// Builds the row for position from the adapter and returns its text view.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text);
	}

	static void click(ListView list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Lets the screen be laid out, then checks that view has room on it. */
	static void assertHasRoom(View view) {
		// Idling the looper runs the pending layout, so the size is measured.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs the work that the button posts, such as starting another activity or closing
		// the app.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs action, which must end the app through System.exit. */
	static void expectExit(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// Every permission is allowed except exit, so the rest of the test and the restore in
		// finally still work.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing from checkExit stops System.exit, and the exception unwinds out of
				// action.run.
				throw new ExitCalled();
			}
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (ExitCalled expected) {
		} finally {
			System.setSecurityManager(previous);
		}
	}

	/**
	 * A type of its own, so that only the exit is caught and any other SecurityException still
	 * fails the test.
	 */
	static final class ExitCalled extends SecurityException {
	}

	/**
	 * A book image in the layout that the ClsBook classes read. Each chapter is its name, then for
	 * a short book (type 0) its text, for a long book section names and texts in turn. unit is the
	 * number of bytes that the format counts as one in lengths.
	 */
	static byte[] bookImage(int type, int lang, Charset charset, int unit, String name, String[][] chapters) {
		// Every chapter or section record is 44 bytes: a 4-byte offset, then a 40-byte zero-padded
		// name.
		int rec = 4 + 40;
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		head.write(type);
		head.write(lang);
		writeText(head, 2, name.getBytes(charset), unit);
		head.writeBytes(le(2, chapters.length));
		head.writeBytes(le(2, rec));
		// A long book stores a second record size, the one for its section records.
		if (type != 0)
			head.writeBytes(le(2, rec));
		// The chapter bodies start right after the header and all the chapter records.
		int start = head.size() + chapters.length * rec;
		ByteArrayOutputStream texts = new ByteArrayOutputStream();
		int textStart = start;
		for (String[] chapter : chapters)
			textStart += type == 0 ? 0 : 2 + (chapter.length - 1) / 2 * rec;
		for (String[] chapter : chapters) {
			// The offset of this chapter's text or section table: body start plus what was written
			// before it.
			head.writeBytes(le(4, start + body.size()));
			head.writeBytes(field(chapter[0].getBytes(charset), rec - 4));
			if (type == 0) {
				writeText(body, 4, chapter[1].getBytes(charset), unit);
				continue;
			}
			// The array is a name followed by name-text pairs; for example 5 entries give 2
			// sections.
			body.writeBytes(le(2, (chapter.length - 1) / 2));
			for (int s = 1; s < chapter.length; s += 2) {
				body.writeBytes(le(4, textStart + texts.size()));
				body.writeBytes(field(chapter[s].getBytes(charset), rec - 4));
				writeText(texts, 4, chapter[s + 1].getBytes(charset), unit);
			}
		}
		head.writeBytes(body.toByteArray());
		head.writeBytes(texts.toByteArray());
		return head.toByteArray();
	}

	private static void writeText(ByteArrayOutputStream out, int lengthBytes, byte[] text, int unit) {
		// The length is counted in units; for example 34 bytes of UTF-16LE with unit 2 give 17.
		out.writeBytes(le(lengthBytes, text.length / unit));
		out.writeBytes(text);
	}

	private static byte[] field(byte[] text, int width) {
		// The buffer starts zeroed, so short names are padded with zero bytes; a name longer than
		// width overflows the buffer and throws.
		return ByteBuffer.allocate(width).put(text).array();
	}

	private static byte[] le(int bytes, int value) {
		ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value);
		// Writes a little-endian int and keeps the low-order bytes only; for example 300 in two
		// bytes is 2C 01.
		return java.util.Arrays.copyOf(b.array(), bytes);
	}
}
