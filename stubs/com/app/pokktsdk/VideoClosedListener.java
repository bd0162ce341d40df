/*
 * Stand-in for the ad SDK's listener VideoClosedListener.
 */
package com.app.pokktsdk;

public interface VideoClosedListener {

    void onVideoClosed(boolean isBackPressed);
}
