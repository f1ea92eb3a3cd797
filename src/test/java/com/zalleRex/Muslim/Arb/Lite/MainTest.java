/*
 * Checks the splash screen's timing. Back does not close it, and the reader starts exactly at ten
 * seconds. A tap starts the reader at once, and the timer does not start it a second time.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void splashOpensTheReaderOnceAfterItsTimeOrOnATap() {
		Main timed = Robolectric.buildActivity(Main.class).setup().get();
		// Back is pressed before the timer fires and must not finish the splash.
		timed.onBackPressed();
		assertFalse(timed.isFinishing());
		// After nine seconds nothing has started yet.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertNull(shadowOf(timed).getNextStartedActivity());
		// One more second reaches the ten-second mark, and the splash starts the reader and
		// finishes itself.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent reader = shadowOf(timed).getNextStartedActivity();
		assertEquals(SVEBookReader.class.getName(), reader.getComponent().getClassName());
		assertTrue(timed.isFinishing());

		Main tapped = Robolectric.buildActivity(Main.class).setup().get();
		tapped.findViewById(R.id.uiBackground).performClick();
		assertEquals(SVEBookReader.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
		// The whole timer runs out after the tap, and no second start is recorded.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(shadowOf(tapped).getNextStartedActivity());
	}
}
