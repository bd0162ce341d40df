/*
 * Stand-in for the ad SDK's listener VideoGratifiedListener.
 */
package com.app.pokktsdk;

import com.app.pokktsdk.model.VideoResponse;

public interface VideoGratifiedListener {

    void onVideoGratified(VideoResponse videoResponse);
}
