/*
 * Stand-in for the ad SDK's manager (an ad service: a plain stand-in, not a rebuild). It has only
 * the members the bridges call. Its ad server's answers come from system properties, read at each
 * call (see README): tellalin.video, tellalin.videoCoins, tellalin.coinStatus,
 * tellalin.offerwallCoins, tellalin.transactionId, tellalin.pendingCoins and
 * tellalin.offerwallCampaign. Every callback is posted to the main looper,
 * never made inside the call that asked for it. Each value that reaches it is kept and logged
 * under the tag "AdSdk".
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PokktManager {

    private static final String TAG = "AdSdk";

    private final Map<String, Object> values = new HashMap<String, Object>();
    private boolean videoCached;
    private int videoCoins;

    private DownloadCompleteListener downloadCompleteListener;
    private CoinResponseListener coinResponseListener;
    private VideoCompletedListener videoCompletedListener;
    private VideoGratifiedListener videoGratifiedListener;
    private VideoDisplayedListener videoDisplayedListener;
    private VideoSkippedListener videoSkippedListener;
    private VideoClosedListener videoClosedListener;
    private OfferWallListener offerWallListener;

    public static PokktManager getInstance(Activity activity) {
        return getInstance(activity, null);
    }

    /** Each call gives a new manager; it caches a video unless auto_cache_video is false. */
    public static PokktManager getInstance(Activity activity, Map<String, Object> params) {
        PokktManager manager = new PokktManager();
        manager.keep("params", params);
        if (params == null || !Boolean.FALSE.equals(params.get("auto_cache_video"))) {
            manager.cacheVideoCampaign(activity);
        }
        return manager;
    }

    public static void setDebug(boolean debug) {
        Logger.setShouldLog(debug);
    }

    public static String getSdkVersion() {
        return "stand-in-1.0";
    }

    public void cacheVideoCampaign(Activity activity) {
        final boolean available = Boolean.parseBoolean(System.getProperty("tellalin.video", "true"));
        final int coins = Integer.getInteger("tellalin.videoCoins", 10);
        Log.i(TAG, "cacheVideoCampaign: server has video " + available);
        post(new Runnable() {
            public void run() {
                videoCached = available;
                videoCoins = available ? coins : 0;
                if (available) {
                    downloadCompleteListener.onDownloadCompletion(1);
                } else {
                    downloadCompleteListener.onDownloadFailed("no video campaign");
                }
            }
        });
    }

    public boolean isVideoAvailable() {
        return videoCached;
    }

    public int getVideoVc() {
        return videoCoins;
    }

    /** Displayed, then skipped where skipping is allowed, else completed (and gratified if incent), then closed. */
    public void playVideoCampaign(final boolean incent, String screenName) {
        final boolean skipped = Boolean.TRUE.equals(values.get("skipVideo"));
        final VideoResponse response = new VideoResponse(System.getProperty("tellalin.coinStatus", "1"), videoCoins, transactionId());
        Log.i(TAG, "playVideoCampaign: incent " + incent + ", screen " + screenName);
        post(new Runnable() {
            public void run() {
                videoDisplayedListener.onVideoDisplayed();
                if (skipped) {
                    videoSkippedListener.onVideoSkipped();
                } else {
                    videoCompletedListener.onVideoCompleted();
                    if (incent) {
                        videoGratifiedListener.onVideoGratified(response);
                    }
                }
                videoClosedListener.onVideoClosed(false);
            }
        });
    }

    public void getCoins(Activity activity, boolean option) {
        openOfferWall(activity, Integer.MAX_VALUE);
    }

    /** The offer wall pays at most limit coins. */
    public void getCoins(Activity activity, String limit, boolean option) {
        openOfferWall(activity, Integer.parseInt(limit));
    }

    private void openOfferWall(final Activity activity, int limit) {
        final int coins = Math.min(Integer.getInteger("tellalin.offerwallCoins", 100), limit);
        final String transactionId = transactionId();
        Log.i(TAG, "getCoins: limit " + limit + ", offer wall pays " + coins);
        post(new Runnable() {
            public void run() {
                if (coins <= 0) {
                    coinResponseListener.requestFailed("no coins earned");
                } else if (transactionId.isEmpty()) {
                    coinResponseListener.earnedCoins(coins);
                } else {
                    coinResponseListener.earnedCoins(coins, transactionId);
                }
                offerWallListener.onOfferWallClosed(activity);
            }
        });
    }

    /** Pays what the server holds for the user, which then falls to 0. */
    public void getPendingCoins(Activity activity) {
        final int pending = Integer.getInteger("tellalin.pendingCoins", 20);
        Log.i(TAG, "getPendingCoins: server holds " + pending);
        if (pending > 0) {
            System.setProperty("tellalin.pendingCoins", "0");
            post(new Runnable() {
                public void run() {
                    coinResponseListener.earnedCoins(pending);
                }
            });
        }
    }

    public void checkCampaignAvailable(final Activity activity) {
        final boolean available = Boolean.parseBoolean(System.getProperty("tellalin.offerwallCampaign", "true"));
        Log.i(TAG, "checkCampaignAvailable: server has offer-wall campaigns " + available);
        post(new Runnable() {
            public void run() {
                offerWallListener.onOfferWallCampaignCheck(activity, available);
            }
        });
    }

    public void setDownloadCompletionlListener(DownloadCompleteListener listener) {
        downloadCompleteListener = listener;
    }

    public void setCoinResponseListener(CoinResponseListener listener) {
        coinResponseListener = listener;
    }

    public void setVideoCompletedListener(VideoCompletedListener listener) {
        videoCompletedListener = listener;
    }

    public void setVideoGratifiedListener(VideoGratifiedListener listener) {
        videoGratifiedListener = listener;
    }

    public void setVideoDisplayedListener(VideoDisplayedListener listener) {
        videoDisplayedListener = listener;
    }

    public void setVideoSkippedListener(VideoSkippedListener listener) {
        videoSkippedListener = listener;
    }

    public void setVideoClosedListener(VideoClosedListener listener) {
        videoClosedListener = listener;
    }

    public void setOfferWallListener(OfferWallListener listener) {
        offerWallListener = listener;
    }

    public void setSkipVideo(boolean skipVideo) {
        keep("skipVideo", skipVideo);
    }

    public void setDefaultSkipTime(int defaultSkipTime) {
        keep("defaultSkipTime", defaultSkipTime);
    }

    public void setAge(String age) {
        keep("age", age);
    }

    public void setBirthday(String birthday) {
        keep("birthday", birthday);
    }

    public void setContent_type(String contentType) {
        keep("content_type", contentType);
    }

    public void setEducation_Information(String educationInformation) {
        keep("education_information", educationInformation);
    }

    public void setEmployment_Status(String employmentStatus) {
        keep("employment_status", employmentStatus);
    }

    public void setFacebook_ID(String facebookId) {
        keep("facebook_id", facebookId);
    }

    public void setLocation(String location) {
        keep("location", location);
    }

    public void setMarital_Status(String maritalStatus) {
        keep("marital_status", maritalStatus);
    }

    public void setName(String name) {
        keep("name", name);
    }

    public void setNationality(String nationality) {
        keep("nationality", nationality);
    }

    public void setSex(String sex) {
        keep("sex", sex);
    }

    public void setTwitter_Handle(String twitterHandle) {
        keep("twitter_handle", twitterHandle);
    }

    public void setPubs(String[] pubs) {
        keep("pubs", Arrays.toString(pubs));
    }

    public void setThirdPartyUserId(String thirdPartyUserId) {
        keep("third_party_user_id", thirdPartyUserId);
    }

    private void keep(String name, Object value) {
        values.put(name, value);
        Log.i(TAG, name + ": " + value);
    }

    private static String transactionId() {
        return System.getProperty("tellalin.transactionId", "");
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
