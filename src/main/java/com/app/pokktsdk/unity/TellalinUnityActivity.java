/*
 * Connects a Unity game to the PokktManager SDK from inside the Unity player activity. Unity calls
 * public methods on the static activity instance to request coins, play videos, check for
 * offer-wall campaigns and set profile values. Most of these methods wrap their SDK call in a
 * Runnable passed to runOnUiThread, and that Runnable builds a fresh Handler and sends it a
 * message whose arg1 of 1 selects the call. SDK events come back through listener objects
 * registered in onCreate or after a video starts, and each one is forwarded with
 * UnityPlayer.UnitySendMessage to the GameObject and method names that Unity stored earlier
 * through the setters. The GameObject name and the method-name strings are shared state that every
 * callback reads, so Unity should set them before the SDK reports anything, and many callbacks
 * also show a Toast when Logger.getShouldLog() is true.
 */
package com.app.pokktsdk.unity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.app.pokktsdk.CoinResponseListener;
import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.OfferWallListener;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.VideoClosedListener;
import com.app.pokktsdk.VideoCompletedListener;
import com.app.pokktsdk.VideoDisplayedListener;
import com.app.pokktsdk.VideoGratifiedListener;
import com.app.pokktsdk.VideoSkippedListener;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Extends the Unity player activity so the game runs inside it, and implements OfferWallListener
 * so that onCreate can pass this same instance to setOfferWallListener and receive the two
 * offer-wall callbacks at the end of the class.
 */
public class TellalinUnityActivity extends UnityPlayerActivity implements OfferWallListener {

    //creating handler object
    Handler mHandler;

    //creating activity object
    public static TellalinUnityActivity activity;
    //Managers
    PokktManager tellalinManager;

    //GameObject To Communicate From Native Code to Unity
    private String gameObjectName = "";

    //METHODS FOR TellalinListenerInterface
    private String coinsResponseListenerMethodName = "";
    /**
     * Each of these strings names a method on the Unity GameObject; they start empty and hold
     * whatever Unity last passed to the matching setter. A callback reads its field at the moment
     * it fires, so a name set later still takes effect for the next event without registering any
     * listener again.
     */
    private String coinsResponseWithTransIDListenerMethodName = "";
    private String coinsResponseFailedListenerMethodName = "";
    private String videoClosedListenerMethodName = "";
    private String videoSkippedListenerMethodName = "";
    private String videoDisplayedListenerMethodName = "";
    private String videoGratifiedListenerMethodName = "";
    private String videoCompletedListenerMethodName = "";
    private String downloadCompletedListenerMethodName = "";
    private String downloadFailedListenerMethodName = "";

    /**
     * Targets for the two OfferWallListener callbacks at the end of the class; the availability
     * check sends both of its outcomes to one method, and Unity tells them apart only by the
     * message text.
     */
    private String offerWallCampaignListenerMethodName = "";
    private String offerWallClosedListenerMethodName = "";


    /**
     * Sets the receiver of every UnitySendMessage call in this class; because all callbacks read
     * gameObjectName when they fire, it must be set before the SDK reports any event that Unity
     * should see.
     */
    public void setGameObjectName(String __gameObjectName) {
        Logger.e("gameObjectName:--------------------------------" + __gameObjectName);
        this.gameObjectName = __gameObjectName;
    }

    /**
     * The setters that follow only store their argument; this one also logs it. A null argument is
     * stored as given, with no check here.
     */
    public void setCoinsResponseListenerMethodName(String __coinsResponseListenerMethodName) {

        Logger.e("setCoinsResponseListenerMethodName:--------------------------------" + __coinsResponseListenerMethodName);
        this.coinsResponseListenerMethodName = __coinsResponseListenerMethodName;
    }

    /**
     * Target for the two-argument earnedCoins callback, which sends the coin count and the
     * transaction id joined into a single "coins,id" string.
     */
    public void setCoinsResponseWithTransIDListenerMethodName(String __coinsResponseWithTransIDListenerMethodName) {
        this.coinsResponseWithTransIDListenerMethodName = __coinsResponseWithTransIDListenerMethodName;
    }

    /**
     * Target for requestFailed, which always sends the fixed string "0" and does not send the
     * failure reason.
     */
    public void setCoinsResponseFailedListenerMethodName(String __coinsResponseFailedListenerMethodName) {
        this.coinsResponseFailedListenerMethodName = __coinsResponseFailedListenerMethodName;
    }

    /**
     * Target for onVideoClosed; the message text tells Unity whether the back key closed the
     * video.
     */
    public void setVideoClosedListenerMethodName(String __videoClosedListenerMethodName) {
        this.videoClosedListenerMethodName = __videoClosedListenerMethodName;
    }

    public void setVideoSkippedListenerMethodName(String __videoSkippedListenerMethodName) {
        this.videoSkippedListenerMethodName = __videoSkippedListenerMethodName;
    }

    /**
     * Target for onVideoDisplayed, which always sends the text "true".
     */
    public void setVideoDisplayedListenerMethodName(String __videoDisplayedListenerMethodName) {
        this.videoDisplayedListenerMethodName = __videoDisplayedListenerMethodName;
    }

    /**
     * Target for onVideoGratified, which receives the coin count as text, and only when the
     * response's coin status is "1".
     */
    public void setVideoGratifiedListenerMethodName(String __videoGratifiedListenerMethodName) {
        this.videoGratifiedListenerMethodName = __videoGratifiedListenerMethodName;
    }

    public void setVideoCompletedListenerMethodName(String __videoCompletedListenerMethodName) {
        this.videoCompletedListenerMethodName = __videoCompletedListenerMethodName;
    }

    /**
     * Target for onDownloadCompletion, which is sent an empty string, so Unity learns only that a
     * download finished.
     */
    public void setDownloadCompletedListenerMethodName(String __downloadCompletedListenerMethodName) {
        this.downloadCompletedListenerMethodName = __downloadCompletedListenerMethodName;
    }

    /**
     * Target for onDownloadFailed; the SDK's failure message is not forwarded, so Unity again
     * receives an empty string.
     */
    public void setDownloadFailedListenerMethodName(String __downloadFailedListenerMethodName) {
        this.downloadFailedListenerMethodName = __downloadFailedListenerMethodName;
    }

    public void setOfferWallCampaignListenerMethodName(String offerWallCampaignListenerMethodName) {
        this.offerWallCampaignListenerMethodName = offerWallCampaignListenerMethodName;
    }

    public void setOfferWallClosedListenerMethodName(String offerWallClosedListenerMethodName) {
        this.offerWallClosedListenerMethodName = offerWallClosedListenerMethodName;
    }

    /**
     * The order matters here: the static activity field is assigned before
     * PokktManager.getInstance(activity) receives it and before any bridge method can use
     * activity.runOnUiThread. The download listener, the coin listener and this class as the
     * offer-wall listener are each registered once, for the life of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns logging on, which also enables every Toast in this class, because each one is
        // guarded by Logger.getShouldLog().
        Logger.setShouldLog(true);
        Logger.e("On Create Called");

        /*get instance of your activity with name: "activity"*/
        activity = this;

        // The API level is read only so it can be written to the debug log.
        int currentApiVersion = Build.VERSION.SDK_INT;
        Logger.d("Using Build Version " + currentApiVersion);

        // Every bridge method and listener setup reads tellalinManager, so it must be assigned
        // before setDownloadCompleteListener and setCoinResponseListener run.
        tellalinManager = PokktManager.getInstance(activity);

        //set downloadcompletionlistener using setDownloadCompletionListener
        setDownloadCompleteListener();

        //Setting CoinListener for video or offerwall campaign
        setCoinResponseListener();
        tellalinManager.setOfferWallListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the SDK for the pending coins each time the activity returns to the foreground;
        // this call runs on the main thread, and its results come back through the
        // CoinResponseListener registered in onCreate.
        tellalinManager.getPendingCoins(activity);
    }

    /*A listener which gets called when download completes or fails*/
    private void setDownloadCompleteListener() {
        // totalVideos is neither logged nor forwarded, and both callbacks send Unity an empty
        // string, so the method name chosen is the only information Unity gets.
        tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {
            public void onDownloadCompletion(int totalVideos) {
                Logger.e("TellalinManagerHandler: video downloaded");
                Logger.e("------------------------------------" + downloadCompletedListenerMethodName);
                UnityPlayer.UnitySendMessage(gameObjectName, downloadCompletedListenerMethodName, "");
            }

            public void onDownloadFailed(String message) {
                // The SDK's failure text appears only in a Toast and a log line; Unity still
                // receives just an empty string under downloadFailedListenerMethodName.
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, "video download error: " + message, Toast.LENGTH_LONG).show();
                }
                Logger.e("TellalinManagerHandler: video download error: " + message);
                Logger.e("------------------------------------" + downloadFailedListenerMethodName);
                UnityPlayer.UnitySendMessage(gameObjectName, downloadFailedListenerMethodName, "");
            }
        });
    }

    /*A listener that forwards coin callbacks to Unity*/
    private void setCoinResponseListener() {

        // One listener serves coin results for both videos and offer walls. Each method turns its
        // arguments into the single string that UnitySendMessage accepts.
        tellalinManager.setCoinResponseListener(new CoinResponseListener() {
            @Override
            public void earnedCoins(int totalCoins) {
                Logger.e("TellalinManagerHandler: earned coins" + totalCoins);
                // Concatenating with the empty string turns the count into text; for example, 25
                // coins are sent as "25".
                UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseListenerMethodName, "" + totalCoins);
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, "Points earned " + totalCoins, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void earnedCoins(int totalCoins, String transaction_id) {
                // Packs both values into one comma-separated string for Unity to split. For
                // example, 500 coins and transaction id "123456" become "500,123456", which is
                // exactly the value testListener sends.
                String value = totalCoins + "," + transaction_id;
                UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, value);
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, "Points earned " + totalCoins + " with transaction id " + transaction_id, Toast.LENGTH_LONG).show();
                }
            }

            public void requestFailed(String why) {
                // Unity gets the fixed text "0" instead of the reason, which is shown only in the
                // Toast.
                UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseFailedListenerMethodName, "0");
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, why + " for offerwall", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns at once on whatever thread Unity calls from: runOnUiThread moves the work to the
     * main thread, and the coins arrive later through the CoinResponseListener. The false argument
     * to getCoins is passed as is.
     */
    public void getFreeCoinsFromTellalin() {

        activity.runOnUiThread(new Runnable() {
            // The Message is created when the Runnable is built, on the calling thread, and it is
            // the only message this Runnable sends.
            final Message msg = new Message();

            public void run() {
                // Looper.prepare is called only when the running thread has no Looper, because a
                // Handler built with the no-argument constructor needs a Looper on its thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // mHandler is a field that every bridge method overwrites. Each call builds a new
                // Handler bound to the current thread's Looper, so a message already queued is
                // still delivered to the Handler object that sent it.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // An arg1 of 1 is the only code this Handler acts on; any other value
                        // reaches default and does nothing. The break after the case block ends
                        // the switch.
                        switch (msg.arg1) {
                            case 1: {
                                //sending request for coins from server
                                tellalinManager.getCoins(TellalinUnityActivity.activity, false);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                // Setting arg1 to 1 selects the coin request in handleMessage. sendMessage only
                // queues it, so getCoins runs on a later pass of the Looper, after run() has
                // returned.
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                // Looper.loop blocks its thread until that Looper quits, so it is entered only
                // when this is not the main thread; on the main thread, the loop that is already
                // running delivers the message.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*get a direct call to play a video or let tellalin manage whether a video is available or not*/
    public void getVideo() {

        // Uses the same posting pattern as getFreeCoinsFromTellalin. Availability is checked
        // inside handleMessage on the main thread, so the answer reflects the moment the message
        // is handled, not the moment Unity called.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                // When a video is available, plays it with true as the first
                                // argument and the placement string "TellalinSample", then wires
                                // up the video listeners. When no video is available, Unity is
                                // sent no message; at most a Toast appears.
                                if (tellalinManager.isVideoAvailable()) {
                                    // directly calling pokktmanager to play a incent video
                                    tellalinManager.playVideoCampaign(true, "TellalinSample");

                                    // The five listener setters run on each successful play
                                    // request, after playVideoCampaign. They are not called in
                                    // onCreate, so the video callbacks are connected to Unity only
                                    // after a play method has found a video.
                                    setVideoCompletedListener();
                                    setVideoGratifiedListener();
                                    setVideoDisplayedListener();
                                    setVideoSkippedListener();
                                    setVideoClosedListener();
                                } else {
                                    if (Logger.getShouldLog())
                                        Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*get a direct call to play a video or let tellalin manage whether a video is available or not*/
    public void getVideoNonIncent() {

        // Identical to getVideo, except that playVideoCampaign receives false as its first
        // argument.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                if (tellalinManager.isVideoAvailable()) {
                                    // directly calling pokktmanager to play a non-incent video
                                    tellalinManager.playVideoCampaign(false, "TellalinSample");

                                    setVideoCompletedListener();
                                    setVideoGratifiedListener();
                                    setVideoDisplayedListener();
                                    setVideoSkippedListener();
                                    setVideoClosedListener();
                                } else {
                                    if (Logger.getShouldLog())
                                        Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*plays a non-incent video if one is available*/
    public void getVideoWithoutIntent() {

        // Performs the same steps as getVideoNonIncent, including the false first argument to
        // playVideoCampaign.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                if (tellalinManager.isVideoAvailable()) {
                                    // directly calling pokktmanager to play a non-incent video
                                    tellalinManager.playVideoCampaign(false, "TellalinSample");

                                    setVideoCompletedListener();
                                    setVideoGratifiedListener();
                                    setVideoDisplayedListener();
                                    setVideoSkippedListener();
                                    setVideoClosedListener();
                                } else {
                                    if (Logger.getShouldLog())
                                        Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*A listener to get callback for video gratification*/
    void setVideoGratifiedListener() {
        // Forwards a reward only when getCoinStatus() equals "1", ignoring case. Any other status,
        // including null, produces no Toast, no log line and no Unity message.
        tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
            public void onVideoGratified(VideoResponse videoResponse) {
                if ("1".equalsIgnoreCase(videoResponse.getCoinStatus())) {
                    if (Logger.getShouldLog()) {
                        // A non-empty transaction id is added to the Toast text. A null id also
                        // takes this branch, because "".equalsIgnoreCase(null) is false. Either
                        // way, the Unity message carries only the coin count.
                        if (!"".equalsIgnoreCase(videoResponse.getTransactionId()))
                            Toast.makeText(activity, "Points earned " + videoResponse.getCoins() + " with transaction id " + videoResponse.getTransactionId(), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(activity, "Points earned " + videoResponse.getCoins(), Toast.LENGTH_LONG).show();
                    }
                    Logger.e("VideoGratifiedListener: Earned points:- " + videoResponse.getCoins());
                    // Sends the coin count as text; for example, getCoins() returning 10 reaches
                    // Unity as "10".
                    UnityPlayer.UnitySendMessage(gameObjectName, videoGratifiedListenerMethodName, "" + videoResponse.getCoins());
                }
            }
        });
    }

    /*A listener to get callback for video completion*/
    void setVideoCompletedListener() {
        // Sends the fixed text "video completed", since the SDK passes no details to this
        // callback.
        tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
            public void onVideoCompleted() {
                Logger.e("setVideoCompletedListener: Calling unity method");
                if (Logger.getShouldLog())
                    Toast.makeText(activity, "Video Completed", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage(gameObjectName, videoCompletedListenerMethodName, "video completed");
            }
        });
    }

    /*A listener to get callback for video skip*/
    void setVideoSkippedListener() {
        tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
            public void onVideoSkipped() {
                Logger.e("setVideoSkippedListener: Calling unity method");
                if (Logger.getShouldLog())
                    Toast.makeText(activity, "Video Skipped", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage(gameObjectName, videoSkippedListenerMethodName, "You skipped the video");
            }
        });
    }

    /*A listener to get callback for video displayed*/
    void setVideoDisplayedListener() {
        // Sends the fixed text "true", since the SDK passes no details to this callback.
        tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
            public void onVideoDisplayed() {
                if (Logger.getShouldLog())
                    Toast.makeText(activity, "Video Displayed", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage(gameObjectName, videoDisplayedListenerMethodName, "true");
            }
        });
    }

    /*A listener to get callback for video closed*/
    void setVideoClosedListener() {
        tellalinManager.setVideoClosedListener(new VideoClosedListener() {
            public void onVideoClosed(boolean isBackPressed) {
                Logger.e("setVideoClosedListener: Calling unity method");
                if (Logger.getShouldLog())
                    Toast.makeText(activity, "Video Closed", Toast.LENGTH_LONG).show();
                // isBackPressed chooses between two fixed messages for the same Unity method, so
                // Unity can tell them apart only by comparing the text.
                if (isBackPressed)
                    UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video with back press");
                else
                    UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video");
            }
        });
    }

    /*Function to get pending coins from tellalin*/
    public void getPendingCoinsFromTellalin() {

        // Lets Unity trigger the same pending-coin request that onResume makes, posted to the main
        // thread; results arrive through the CoinResponseListener.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                //sending request for coins from server
                                tellalinManager.getPendingCoins(TellalinUnityActivity.activity);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Showing toast given by unity*/
    public void showToast(final String message) {

        // Lets Unity show a Toast whatever Logger.getShouldLog() returns. message is captured as a
        // final parameter by the anonymous classes and read only when the Handler handles its
        // message.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /**
     * Unlike the posting methods around it, this calls the SDK directly on the caller's thread and
     * returns the answer synchronously, so Unity can check it before asking for a video.
     */
    public boolean isVideoAvailableTellalin() {
        return tellalinManager.isVideoAvailable();
    }


    /*Sets whether the video can be skipped*/
    public void setSkipVideoOrNot(final boolean shouldSkip) {
        Logger.d("Set Skip Video method Called");
        // Calls made one after another from the same Unity thread reach the SDK in that order,
        // because each Runnable and then its Handler message pass through the main queue in turn;
        // a skip flag set before getVideo is therefore applied before that play request is
        // handled.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                //setting skip video param
                                tellalinManager.setSkipVideo(shouldSkip);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Sets the default skip time*/
    public void setDefaultSkipTime(final int defaultSkipTime) {
        // defaultSkipTime is passed to the SDK unchanged; no range is checked here, so zero or
        // negative values go through as given.
        Logger.d("Set Skip Video method Called");
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                //setting default skip time param
                                tellalinManager.setDefaultSkipTime(defaultSkipTime);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*SetAge--------*/
    public void setTheAge(final String age) {
        Logger.d("SetAge called with age" + age);
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setAge(age);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
        // This log line does not mean setAge has run: setAge runs later, when the Handler message
        // is handled on the main thread.
        Logger.d("SetAge finished with age" + age);
    }

    /*Set Birthday--------*/
    public void setTheBirthday(final String birthday) {
        // Like the other profile setters that follow, this passes the Unity string to the matching
        // PokktManager setter on the main thread, with no parsing, trimming or null check here.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setBirthday(birthday);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Content_type--------*/
    public void setTheContent_type(final String content_type) {
        // The content type string is captured as a final parameter and reaches setContent_type
        // unchanged when the message is handled.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setContent_type(content_type);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Education_Information--------*/
    public void setTheEducation_Information(final String education_information) {
        // Same posting pattern; the education value is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setEducation_Information(education_information);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Employment Status--------*/
    public void setTheEmployment_Status(final String employment_status) {
        // Same posting pattern; the employment status is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setEmployment_Status(employment_status);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set FaceBook ID--------*/
    public void setTheFacebook_ID(final String facebook_ID) {
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setFacebook_ID(facebook_ID);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Location--------*/
    public void setTheLocation(final String location) {
        // The location arrives as one string and is forwarded as is; it is not split into parts
        // here.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setLocation(location);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set MaritalStatus--------*/
    public void setTheMarital_Status(final String marital_status) {
        // Same posting pattern; the marital status is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setMarital_Status(marital_status);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Name--------*/
    public void setTheName(final String name) {
        // Same posting pattern; the name is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setName(name);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Nationality--------*/
    public void setTheNationality(final String nationality) {
        // Same posting pattern; the nationality is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setNationality(nationality);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Sex--------*/
    public void setSex(final String sex) {
        // Unlike its neighbours, this method has no "The" in its name, so Unity must call it as
        // setSex; the value is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setSex(sex);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Twitter Handle--------*/
    public void setTheTwitter_Handle(final String twitter_handle) {
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setTwitter_Handle(twitter_handle);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set Pubids--------*/
    public void setThePubs(final String[] pubs) {
        // Only the array reference is captured, so setPubs receives the same array object that was
        // passed in; no copy is made here, and an empty or null array is passed on as given.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setPubs(pubs);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*Set thirdPartyUserId--------*/
    public void setThirdPartyUserId(final String thirdPartyUserId) {
        // Same posting pattern; the third-party user id is forwarded unchanged.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.setThirdPartyUserId(thirdPartyUserId);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /*asks tellalin whether offerwall campaigns are available*/
    public void checkCampaignAvailable() {
        // Returns nothing itself. This activity is the registered OfferWallListener, so
        // onOfferWallCampaignCheck below is where an outcome reported through that listener
        // reaches Unity.
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case 1: {
                                tellalinManager.checkCampaignAvailable(activity);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    public int getVideoVc() {
        // This is read directly on the caller's thread, the same way as isVideoAvailableTellalin.
        return tellalinManager.getVideoVc();
    }

    /**
     * Static, so Unity can call it on the class without the activity instance. It passes the flag
     * to the SDK's static setter and does not change Logger.setShouldLog, so Toast gating stays as
     * onCreate left it.
     */
    public static void setDebug(boolean debug) {
        Logger.d("set DEBUG method Called");
        PokktManager.setDebug(debug);
    }

    /**
     * Static entry point that lets Unity write its own text to the native log at error level
     * through Logger.e.
     */
    public static void showLog(String msg) {
        Logger.e(msg);
    }

    /**
     * Sends a fixed coin-and-transaction string through the same Unity method as the two-argument
     * earnedCoins, so Unity's handling of "500,123456" can be exercised without an SDK event.
     */
    public void testListener() {
        String totalCoins = "500";
        String transaction_id = "123456";
        String value = totalCoins + "," + transaction_id;
        UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, value);
    }
    /**
     * Shows the Toast with the Context the SDK supplies rather than the static activity. Both
     * outcomes are sent to offerWallCampaignListenerMethodName, differing only in the message
     * text.
     */
    public void onOfferWallCampaignCheck(Context context, boolean campaignAvailable) {
		if(campaignAvailable){
			if(Logger.getShouldLog())
			Toast.makeText(context, "OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "OfferWall Campaigns Available!!");

		}else{
			if(Logger.getShouldLog())
			Toast.makeText(context, "No OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "No OfferWall Campaigns Available!!");

		}
	}

	
	/**
	 * Sends a fixed message to Unity each time this callback runs; the Toast is again shown only
	 * when Logger.getShouldLog() is true.
	 */
	public void onOfferWallClosed(Context context) {
		if(Logger.getShouldLog())
			Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG).show();
		UnityPlayer.UnitySendMessage(gameObjectName, offerWallClosedListenerMethodName, "Offer wall is closed!!");

		}

}
