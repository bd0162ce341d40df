/*
 * Stand-in for the ad SDK's listener DownloadCompleteListener.
 */
package com.app.pokktsdk;

public interface DownloadCompleteListener {

    void onDownloadCompletion(int totalVideos);

    void onDownloadFailed(String reason);
}
