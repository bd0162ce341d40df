/*
 * Stand-in for the ad SDK's listener OfferWallListener: the answer to checkCampaignAvailable, and
 * the offer wall's closing.
 */
package com.app.pokktsdk;

import android.content.Context;

public interface OfferWallListener {

    void onOfferWallCampaignCheck(Context context, boolean campaignAvailable);

    void onOfferWallClosed(Context context);
}
