/*
 * Stand-in for the ad SDK's listener VideoCompletedListener.
 */
package com.app.pokktsdk;

public interface VideoCompletedListener {

    void onVideoCompleted();
}
