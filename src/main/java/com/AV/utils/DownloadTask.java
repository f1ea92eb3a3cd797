/*
 * Runs a SyncedDownloader's downloads off the UI thread, one url after another. The downloader's
 * fields (status, byte counts and indexes) are the shared state: this task writes them, and
 * getProgress and the static progress dialog read them. doInBackground hands the urls to
 * downloadAll, which resets the per-file counters and calls downloadFile for each url.
 * downloadFile streams the body into a file and publishes progress after each chunk.
 * onProgressUpdate refreshes the dialog on the UI thread, and onPostExecute dismisses it and
 * passes the final status to the context cast to DownloadCallback.
 */
package com.AV.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask extends AsyncTask<String, Integer, Long> {
	private SyncedDownloader downloader;

	DownloadTask(SyncedDownloader downloader) {
		this.downloader = downloader;
	}

	private Long downloadAll(String[] urls) {
		int count = urls.length;
		// fileCount feeds the "(n of m)" label shown in onProgressUpdate.
		this.downloader.fileCount = count;
		if (count > 0) {
			for (int index = 0; index < count; index++) {
				try {
					this.downloader.currentIndex = index;
					URL url = new URL(urls[index]);
					this.downloader.url = url;
					// A totalSize of -1 marks the size as unknown, so downloadFile takes it from
					// the first Content-Length. A downloadedBytes of 0 makes the Range header
					// start at byte 0.
					this.downloader.totalSize = -1;
					this.downloader.downloadedBytes = 0;
					this.downloader.status = SyncedDownloader.DOWNLOADING;
					downloadFile();
					this.downloader.fileIndex += 1;
				} catch (Exception e) {
					fail();
					e.printStackTrace();
				}
				// The first url that ends in ERROR or CANCELLED stops the loop, so later urls are
				// not fetched and the result is 0.
				if (this.downloader.status == SyncedDownloader.ERROR
						|| this.downloader.status == SyncedDownloader.CANCELLED)
					return 0L;
			}
			boolean stopped = this.downloader.status == SyncedDownloader.ERROR
					|| this.downloader.status == SyncedDownloader.CANCELLED;
			return stopped ? 0L : 100L;
		}
		// An empty url array is reported as an error.
		fail();
		return 0L;
	}

	private void fail() {
		this.downloader.status = SyncedDownloader.ERROR;
		reportProgress();
	}

	private void downloadFile() {
		InputStream stream = null;
		RandomAccessFile file = null;
		// The file name is the last path segment with '+' turned into spaces; for example,
		// /a/b/My+File.pdf becomes "My File.pdf".
		String fileName = this.downloader.url.getPath()
				.substring(this.downloader.url.getPath().lastIndexOf('/') + 1)
				.replace("+", " ");
		// Path of the file being written, removed if the download does not complete
		String filePath = this.downloader.savePath + fileName;
		try {
			HttpURLConnection connection = (HttpURLConnection) this.downloader.url.openConnection();
			connection.setRequestProperty("Range", "bytes=" + this.downloader.downloadedBytes + "-");
			connection.connect();
			// Any status outside 200-299 sets ERROR; for example, 404 / 100 is 4.
			if (connection.getResponseCode() / 100 != 2)
				fail();
			int contentLength = connection.getContentLength();
			if (contentLength <= 0)
				fail();
			if (this.downloader.totalSize == -1) {
				this.downloader.totalSize = contentLength;
				reportProgress();
			}
			try {
				File fi = new File(this.downloader.savePath);
				if (!fi.exists())
					fi.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
				fail();
			}
			// When folders is set, the file goes into folders[currentIndex] instead of savePath.
			if (this.downloader.folders != null) {
				filePath = this.downloader.folders[this.downloader.currentIndex] + fileName;
				new File(this.downloader.folders[this.downloader.currentIndex]).mkdirs();
			}

			file = new RandomAccessFile(filePath, "rw");
			// Writing starts at the byte count already recorded, matching the Range header's
			// start.
			file.seek(this.downloader.downloadedBytes);
			stream = connection.getInputStream();

			while (this.downloader.status == SyncedDownloader.DOWNLOADING
					&& this.downloader.downloadedBytes < this.downloader.totalSize) {
				byte[] buffer;
				// Each read asks for at most 1024 bytes and, for the tail, only what remains. With
				// totalSize 2500 and 2048 bytes done, the buffer is 452 bytes.
				if (this.downloader.totalSize - this.downloader.downloadedBytes > 1024) {
					buffer = new byte[1024];
				} else
					buffer = new byte[this.downloader.totalSize - this.downloader.downloadedBytes];
				int read = stream.read(buffer);
				if (read == -1)
					break;
				file.write(buffer, 0, read);
				this.downloader.downloadedBytes += read;
				reportProgress();
			}
			// COMPLETE is set only if nothing moved the status to ERROR or CANCELLED during the
			// loop.
			if (this.downloader.status == SyncedDownloader.DOWNLOADING) {
				this.downloader.status = SyncedDownloader.COMPLETE;
				reportProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		} finally {
			// Only a COMPLETE download keeps its file; after an error or cancel the written file
			// is closed and deleted.
			if (file != null && this.downloader.status == SyncedDownloader.COMPLETE) {
				try {
					file.close();
				} catch (Exception e) {
				}
			} else
				try {
					if (file != null)
						file.close();
					File f = new File(filePath);
					f.delete();
				} catch (Exception fe) {
					fe.printStackTrace();
				}
			if (stream != null)
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/*
	 * Update the progress of the download currently show by dialog, update the
	 * UI
	 */
	private void reportProgress() {

		// The percent is truncated to an int; for example, 512 of 2048 bytes gives 25.
		publishProgress((int) this.downloader.getProgress());
	}

	@Override
	protected final Long doInBackground(String... urls) {
		return downloadAll(urls);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		// This runs on the UI thread with the value sent by publishProgress.
		Integer progress = values[0];
		try {
			if (SyncedDownloader.progressDialog != null) {
				SyncedDownloader.progressDialog.setMessage(SyncedDownloader.title + " \n" + "(" + this.downloader.fileIndex + " of " + this.downloader.fileCount + ")");
				SyncedDownloader.progressDialog.setProgress(progress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onPostExecute(Long result) {
		try {
			SyncedDownloader.progressDialog.dismiss();
			// fileIndex is reset and the static dialog is cleared, so the next downloadfiles call
			// builds a new dialog.
			this.downloader.fileIndex = 1;
			SyncedDownloader.progressDialog = null;
			((DownloadCallback) this.downloader.context)
			.downloadResponse(this.downloader.status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void cancelDownload() {
		// The read loop checks status before each chunk, so it stops and the finally block deletes
		// the file.
		this.downloader.status = SyncedDownloader.CANCELLED;
		reportProgress();
	}
}
