package com.AV.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.net.URL;

/**
 * Shows one horizontal progress dialog while a DownloadTask fetches a list of urls in order. The
 * task, dialog and title are static, so starting a download from any instance replaces what
 * earlier instances tracked.
 */
public class SyncedDownloader {
	/**
	 * Values for status. DownloadTask sets DOWNLOADING for each url and stops the whole list on
	 * CANCELLED or ERROR.
	 */
	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;
	private static DownloadTask currentTask;

	// This is the download's URL.
	URL url;

	// This is the total size of the file.
	int totalSize;

	// This is the downloaded number of bytes.
	int downloadedBytes;

	// This is the download's status.
	int status;

	// Static String for the title of download of the current dialoge
	// if default progress dialog is used
	static String title = "";

	// This is the static progress dialge to be used
	static ProgressDialog progressDialog;

	// Index of the current url if multiple urls are passed, used to
	// pick the matching entry of folders for that url
	int currentIndex = 0;
	// This is the directory where to put downloaded files
	String savePath = "/sdcard/";
	// For mulitple downloads download index and totalcount
	int fileIndex = 1, fileCount = 1;
	// Directories to put the downloaded files in, one for each url;
	// its size should be equal to that of urls
	String[] folders = null;
	Context context;

	public SyncedDownloader(Context context, String savePath, String dialogTitle) {
		title = dialogTitle;
		this.savePath = savePath;
		this.context = context;
		// Built here so downloadfiles can show it at once; the maximum is 100 because progress is
		// reported in whole percent.
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(title);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setButton("Cancel", new DownloadCancelListener(this));


	}

	/**
	 * Acts on the static task, so it cancels whichever download started last. Only valid after a
	 * downloadfiles call has set currentTask.
	 */
	public boolean CancelDownload() {
		SyncedDownloader.currentTask.cancelDownload();

		return true;
	}

	/**
	 * Downloads the given urls into the save directory.
	 * 
	 * @param urls
	 *            - Urls of the files to download
	 */

	public void downloadfiles(String[] urls) {
		try {
			// Folders from an earlier downloadfiles(urls, folders) no longer apply.
			this.folders = null;
			// A finished download leaves no dialog, so a new one is built on the context.
			if (SyncedDownloader.progressDialog == null) {
				this.status = DOWNLOADING;
				showDialog();
			} else
				SyncedDownloader.progressDialog.show();
			SyncedDownloader.currentTask = new DownloadTask(this);
			SyncedDownloader.currentTask.execute(urls);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param urls
	 * @param folders
	 * 
	 *            WARNING: SIZE OF URL AND SIZE OF folders MUST BE SAME
	 *            NOT VALIDATED
	 */

	public void downloadfiles(String[] urls, String[] folders) {
		try {
			// Entries are matched to urls by position, so folders[i] is the directory used for
			// urls[i].
			this.folders = folders;
			// A finished download leaves no dialog, so a new one is built on the context.
			if (SyncedDownloader.progressDialog == null) {
				this.status = DOWNLOADING;
				showDialog();
			} else
				SyncedDownloader.progressDialog.show();
			SyncedDownloader.currentTask = new DownloadTask(this);
			SyncedDownloader.currentTask.execute(urls);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// Get this download's progress in percent.
	public float getProgress() {
		// For example, 512 of 2048 bytes gives 25.0; callers cast it to int for the dialog.
		return ((float) downloadedBytes / totalSize) * 100;
	}

	// Get this download's size.
	public int getSize() {
		return totalSize;
	}

	// Get this download's status.
	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url.toString();
	}

	// Sets the context used to create a new progress dialog
	public int setNewContext(Context c) {
		context = c;
		return getStatus();
	}

	/**
	 * Display a progress dialog to show the download status.
	 * @return true - If default dialoge is shown false if fail to show default
	 *         dialoge
	 */
	public boolean showDialog() {
		// Only while downloading. A new dialog is built on the current context with the last
		// progress and the "(n of m)" label; its button uses DownloadCancelListener.
		if (getStatus() == DOWNLOADING) {

			try {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog
				.setMessage(title + " \n" + "(" + fileIndex + " of " + fileCount + ")");
				progressDialog.setProgress((int) getProgress());
				progressDialog.setMax(100);
				progressDialog.setCancelable(false);
				progressDialog.setButton("Cancel", new DownloadCancelListener(this));
				progressDialog.show();
				return true;
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return false;
	}
}
