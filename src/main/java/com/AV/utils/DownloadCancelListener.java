/*
 * Connects one SyncedDownloader to a dialog button, so pressing the button cancels that download.
 */
package com.AV.utils;

import android.content.DialogInterface;

/**
 * The progress dialog's Cancel button: it stops the download.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
	private final SyncedDownloader downloader;

	DownloadCancelListener(SyncedDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only asks the downloader to stop. The downloader then reports the final status through
		// its own callback.
		this.downloader.CancelDownload();
	}
}
