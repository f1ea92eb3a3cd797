/*
 * Checks the reshaper on a short word, then checks that a page shown without system Arabic support
 * goes through reshaping and the bundled typeface.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.AV.utils.ArabicUtilities;

import org.junit.Test;

public class ArabicTest extends ReaderTestBase {
	@Test
	public void reshapeJoinsLettersAndKeepsDiacriticsInPlace() {
		// The input has seven chars and the result six. The haraka stays at index 1, and the slot
		// freed by the lam-alef ligature is removed, while the input's own space is kept.
		assertEquals("\ufeb3\u064e\ufefc\ufee1 a", ArabicUtilities.reshape("\u0633\u064e\u0644\u0627\u0645 a"));
	}

	@Test
	public void pageReshapesTextInTheBundledFontWhenTheDeviceLacksArabic() {
		SVEBookReader reader = startReader();
		// Set after the reader starts and before the page opens, so the page takes the shaping
		// path.
		SVEBookReader.isArabicSupport = false;
		TextView data = text(ReaderTest.openPage(reader, 0, 0), R.id.chap_sec_data);
		String shown = data.getText().toString();
		assertTrue(shown, shown.startsWith("\u061b\ufee7\u064e\ufeba") && shown.endsWith("\u061b"));
		assertTrue(shown, shown.contains("\ufe91\ufefc"));
		// A typeface set on the view shows that the bundled font was applied.
		assertNotNull(data.getTypeface());
	}
}
