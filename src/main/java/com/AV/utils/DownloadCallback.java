package com.AV.utils;

/**
 * Implemented by the context given to SyncedDownloader, which hears the final status there.
 */
public interface DownloadCallback {
	/** status is SyncedDownloader.COMPLETE, CANCELLED or ERROR. */
	void downloadResponse(int status);
}
