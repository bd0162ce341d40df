/*
 * Stand-in for the ad SDK's listener VideoDisplayedListener.
 */
package com.app.pokktsdk;

public interface VideoDisplayedListener {

    void onVideoDisplayed();
}
