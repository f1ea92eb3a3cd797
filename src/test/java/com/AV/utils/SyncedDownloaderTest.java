/*
 * Tests SyncedDownloader against an HttpServer on a free loopback port. The server returns fixed
 * byte patterns, a chunked copy, a 404, and a slow file that stops half way until the latch is
 * released. A Caller activity is the download context and records every status it receives.
 * waitFor polls for those statuses while stepping the main looper, so work posted to that looper
 * gets to run. Each test checks the final status and what is left on disk.
 */
package com.AV.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class SyncedDownloaderTest {
	/**
	 * Test activity used as the download context. statuses holds every status it receives, in
	 * order, so a test can check that the first one is final.
	 */
	public static class Caller extends Activity implements DownloadCallback {
		final List<Integer> statuses = new ArrayList<Integer>();

		@Override
		public void downloadResponse(int status) {
			statuses.add(status);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	/**
	 * Holds back the rest of slow.bin until a test or stop() counts it down.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Patterns such as i*7 cut to a byte make every position vary, so a misplaced or missing byte
	 * breaks assertArrayEquals.
	 */
	private final byte[] first = bytes(3000, 7), second = bytes(500, 11);
	private Caller caller;
	private String base;

	/**
	 * Returns length bytes where byte i is i*seed cut to eight bits; for example seed 7 gives 0,
	 * 7, 14 and so on.
	 */
	static byte[] bytes(int length, int seed) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) (i * seed);
		return b;
	}

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which base then reads back from the server
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("chunked.bin")) {
				// Sent in chunks, yet with its length.
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(second.length));
				// A length of 0 makes the server send the body in chunks, even though the
				// Content-Length header set above also gives the length.
				exchange.sendResponseHeaders(200, 0);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(second);
				}
				return;
			}
			byte[] body = path.endsWith("first.bin") ? first : path.endsWith("second.bin") ? second : null;
			if (body == null && !path.endsWith("slow.bin")) {
				// A length of -1 sends the 404 with no body, so the download fails before any
				// bytes arrive.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// slow.bin announces 8192 bytes. It sends 2048 zero bytes and flushes them, waits on
			// release, then sends the other 6144.
			exchange.sendResponseHeaders(200, body == null ? 8192 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body == null) {
					out.write(new byte[2048]);
					out.flush();
					release.await();
					body = new byte[6144];
				}
				out.write(body);
			} catch (Exception e) {
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
		caller = Robolectric.buildActivity(Caller.class).setup().get();
	}

	@After
	public void stop() {
		// Releases any handler still waiting on slow.bin, so stop(0) does not leave that thread
		// blocked.
		release.countDown();
		server.stop(0);
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails after 10 seconds. Each round runs one queued main-looper task and then sleeps 10
		// ms.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(10);
		}
	}

	private void finished() throws InterruptedException {
		waitFor(() -> !caller.statuses.isEmpty());
	}

	@Test
	public void urlsDownloadInOrderIntoTheFolderOrOneFolderEach() throws Exception {
		String dir = folder.getRoot() + "/in/";
		// dir ends in a folder that does not exist yet, so the download has to create it.
		SyncedDownloader downloader = new SyncedDownloader(caller, dir, "Books");
		downloader.downloadfiles(new String[] { base + "first.bin", base + "second.bin" });
		finished();
		assertEquals(SyncedDownloader.COMPLETE, (int) caller.statuses.get(0));
		assertArrayEquals(first, Files.readAllBytes(new File(dir, "first.bin").toPath()));
		assertArrayEquals(second, Files.readAllBytes(new File(dir, "second.bin").toPath()));

		// The same downloader again, into one folder that is there and one that is not yet.
		String a = folder.getRoot() + "/a/", b = folder.newFolder("b") + "/";
		caller.statuses.clear();
		// The second array gives one folder per URL. a does not exist yet and b already does.
		downloader.downloadfiles(new String[] { base + "first.bin", base + "second.bin" }, new String[] { a, b });
		finished();
		assertEquals(SyncedDownloader.COMPLETE, (int) caller.statuses.get(0));
		assertArrayEquals(first, Files.readAllBytes(new File(a, "first.bin").toPath()));
		assertArrayEquals(second, Files.readAllBytes(new File(b, "second.bin").toPath()));

		caller.statuses.clear();
		downloader.downloadfiles(new String[] { base + "chunked.bin" });
		finished();
		assertEquals(SyncedDownloader.COMPLETE, (int) caller.statuses.get(0));
		assertArrayEquals(second, Files.readAllBytes(new File(dir, "chunked.bin").toPath()));
	}

	@Test
	public void httpErrorEndsWithErrorAndLeavesNoFile() throws Exception {
		String dir = folder.getRoot() + "/";
		// The 404 comes first, and first.bin is never written either, so a failure ends the whole
		// list.
		new SyncedDownloader(caller, dir, "Books").downloadfiles(new String[] { base + "missing.bin", base + "first.bin" });
		finished();
		assertEquals(SyncedDownloader.ERROR, (int) caller.statuses.get(0));
		assertFalse(new File(dir, "missing.bin").exists());
		assertFalse(new File(dir, "first.bin").exists());
	}

	@Test
	public void dialogShownOnANewContextCancelsAndDeletesThePartialFile() throws Exception {
		String dir = folder.getRoot() + "/";
		final SyncedDownloader downloader = new SyncedDownloader(caller, dir, "Books");
		downloader.downloadfiles(new String[] { base + "slow.bin" });
		// Because the server holds after 2048 bytes, the count stops there and the partial file is
		// already on disk.
		waitFor(() -> downloader.downloadedBytes == 2048);
		assertTrue(new File(dir, "slow.bin").exists());

		Caller next = Robolectric.buildActivity(Caller.class).setup().get();
		// Moving to a new context while the download runs returns DOWNLOADING, and the final
		// status must go to next instead of caller.
		assertEquals(SyncedDownloader.DOWNLOADING, downloader.setNewContext(next));
		assertTrue(downloader.showDialog());
		ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		// The message is the title, a space, a line break, then the file's place in the list and
		// the list's size.
		assertEquals("Books \n(1 of 1)", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper runs the click first, and only then is the server released, so the download
		// sees the cancel once the rest of the data arrives.
		shadowOf(Looper.getMainLooper()).idle();
		release.countDown();
		waitFor(() -> !next.statuses.isEmpty());
		assertEquals(SyncedDownloader.CANCELLED, (int) next.statuses.get(0));
		assertFalse(new File(dir, "slow.bin").exists());
	}
}
