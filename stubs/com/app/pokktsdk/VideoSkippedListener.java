/*
 * Stand-in for the ad SDK's listener VideoSkippedListener.
 */
package com.app.pokktsdk;

public interface VideoSkippedListener {

    void onVideoSkipped();
}
