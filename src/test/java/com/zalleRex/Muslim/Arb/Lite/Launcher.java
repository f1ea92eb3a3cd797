/*
 * Looks up the launcher activity through the package manager's launch intent and builds that
 * class. It runs ten seconds of main-looper time so the splash timer can fire. It then builds the
 * reader from the intent the splash started and prints the book name and every row of the chapter
 * list.
 */
package com.zalleRex.Muslim.Arb.Lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric: mvn -q test -Dtest=Launcher. It launches the manifest's
 * launcher activity, lets the splash timer open the reader and prints what the reader shows. It is
 * left out of the plain test run and checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// asSubclass throws if the manifest's launcher class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(main, launch).setup().get();
		// MainTest shows that the splash starts the reader only at the tenth second, so idling any
		// less would leave next null.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity reader = Robolectric.buildActivity(SVEBookReader.class, next).setup().get();
		System.out.println(((TextView) reader.findViewById(R.id.book_name)).getText());
		ListView list = (ListView) reader.findViewById(R.id.chap_manu);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			System.out.println(((TextView) adapter.getView(i, null, list).findViewById(R.id.text)).getText());
	}
}
