/*
 * Bridges a Unity game to the ad manager on Android, as one eagerly built singleton. At class load
 * the constructor locates UnityPlayer by reflection and queues initValues on the UI thread; that
 * step fetches the manager and registers the download, coin and offer-wall listeners. The public
 * methods then send calls to the manager through the UI thread, each wrapping the call in a
 * one-shot Handler message. Results flow back as UnitySendMessage calls aimed at gameObjectName,
 * using the method names stored by the setters. Those setters should run before any event fires,
 * since every callback reads the fields when it fires.
 */
package com.app.pokktsdk.unity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements OfferWallListener so that initValues can register this object itself; the manager
 * then calls onOfferWallCampaignCheck and onOfferWallClosed on it.
 */
public class TellalinManagerHandler implements OfferWallListener {

	/**
	 * Static fallback read by getActivity only when the reflective currentActivity lookup is
	 * missing or throws.
	 */
	public static Activity _activity;
	ProgressDialog pd;
	WebView v;
	EditText edt_points;
	CheckBox chbox_close_success;
	/**
	 * Written once on the UI thread by initValues and read from other threads by
	 * isVideoAvailableTellalin and getVideoVc; volatile makes that write visible to those readers.
	 */
	volatile PokktManager tellalinManager;
	/**
	 * Shared by every UI-thread method and replaced on each call; a queued message still reaches
	 * the Handler that sent it, because sendMessage binds the message to its sender.
	 */
	Handler mHandler;
	/**
	 * the Unity methods that we can pass back
	 */
	private String gameObjectName;
	/**
	 * Each of these names is the second argument of a UnitySendMessage call in one callback and
	 * stays null until its setter runs.
	 */
	private String coinsResponseListenerMethodName;
	private String coinsResponseWithTransIDListenerMethodName;
	private String coinsResponseFailedListenerMethodName;
	private String videoClosedListenerMethodName;
	private String videoSkippedListenerMethodName;
	private String videoDisplayedListenerMethodName;
	private String videoGratifiedListenerMethodName;
	private String videoCompletedListenerMethodName;
	private String downloadCompletedListenerMethodName;
	private String downloadFailedListenerMethodName;
	private String offerWallCampaignListenerMethodName;
	private String offerWallClosedListenerMethodName;
	
	/**
	 * Sets the Unity object that receives every message this class sends, so it must be set before
	 * any listener fires.
	 */
	public void setGameObjectName(String __gameObjectName){
		
		Logger.e("gameObjectName:--------------------------------" + __gameObjectName);
		gameObjectName = __gameObjectName;
	}
	
	public void setCoinsResponseListenerMethodName(String __coinsResponseListenerMethodName){
		
		Logger.e("setCoinsResponseListenerMethodName:--------------------------------" + __coinsResponseListenerMethodName);
		coinsResponseListenerMethodName = __coinsResponseListenerMethodName;
	}
	
	/**
	 * Used only by earnedCoins(int, String), whose message text takes the form
	 * "coins,transaction_id".
	 */
	public void setCoinsResponseWithTransIDListenerMethodName(String __coinsResponseWithTransIDListenerMethodName){
		coinsResponseWithTransIDListenerMethodName = __coinsResponseWithTransIDListenerMethodName;
	}
	
	/**
	 * Used by requestFailed, which always sends "0" and keeps the failure reason for the toast.
	 */
	public void setCoinsResponseFailedListenerMethodName(String __coinsResponseFailedListenerMethodName){
		coinsResponseFailedListenerMethodName = __coinsResponseFailedListenerMethodName;
	}

	public void setVideoClosedListenerMethodName(String __videoClosedListenerMethodName){
		videoClosedListenerMethodName = __videoClosedListenerMethodName;
	}

	public void setVideoSkippedListenerMethodName(String __videoSkippedListenerMethodName){
		videoSkippedListenerMethodName = __videoSkippedListenerMethodName;
	}

	public void setVideoDisplayedListenerMethodName(String __videoDisplayedListenerMethodName){
		videoDisplayedListenerMethodName = __videoDisplayedListenerMethodName;
	}

	public void setVideoGratifiedListenerMethodName(String __videoGratifiedListenerMethodName){
		videoGratifiedListenerMethodName = __videoGratifiedListenerMethodName;
	}
	
	public void setVideoCompletedListenerMethodName(String __videoCompletedListenerMethodName){
		videoCompletedListenerMethodName = __videoCompletedListenerMethodName;
	}
	
	public void setDownloadCompletedListenerMethodName(String __downloadCompletedListenerMethodName){
		downloadCompletedListenerMethodName = __downloadCompletedListenerMethodName;
	}
	
	public void setDownloadFailedListenerMethodName(String __downloadFailedListenerMethodName){
		downloadFailedListenerMethodName = __downloadFailedListenerMethodName;
	}

	/**
	 * Both offer-wall names are read in the OfferWallListener callbacks near the end of the class.
	 */
	public void setOfferWallCampaignListenerMethodName(String offerWallCampaignListenerMethodName) {
		this.offerWallCampaignListenerMethodName = offerWallCampaignListenerMethodName;
	}
	public void setOfferWallClosedListenerMethodName(String offerWallClosedListenerMethodName) {
		this.offerWallClosedListenerMethodName = offerWallClosedListenerMethodName;
	}

	protected final static String TAG = "Prime31";
	/**
	 * Built during class initialization, so the first call to instance() already triggers the
	 * reflection lookups and the queued initValues.
	 */
	private static TellalinManagerHandler _instance = new TellalinManagerHandler();
	/**
	 * Reflection handles filled by the constructor; getActivity checks the field handle for null
	 * before using it.
	 */
	private Field _unityPlayerActivityField;
	private Class<?> _unityPlayerClass;
	private Method _unitySendMessageMethod;

	protected RelativeLayout _layout;

	/**
	 * Always returns the same object; Unity reaches the class only through this accessor and the
	 * static methods.
	 */
	public static TellalinManagerHandler instance() {
		return _instance;
	}

	/**
	 * Built once, when the class loads, through the static _instance field. startTheValues runs
	 * inside the try, so if any reflection lookup throws, initValues is never posted and
	 * tellalinManager stays null.
	 */
	private TellalinManagerHandler() {

		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
			startTheValues();

		} catch (ClassNotFoundException e) {
			Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
		} catch (NoSuchFieldException e) {
			Log.i(TAG, "could not find currentActivity field: " + e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
		}

	}

	/**
	 * Reads UnityPlayer.currentActivity on each call, so it follows whichever activity Unity
	 * currently holds.
	 */
	protected Activity getActivity() {

		if (_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so Field.get ignores its argument. If the field holds
				// null, null is returned here and the _activity fallback is not used.
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);

			} catch (Exception e) {
				Log.i(TAG, "error getting currentActivity: " + e.getMessage());
			}
		}

		// Reached only when the field handle was never found or the read threw.
		return _activity;
	}

	public void startTheValues() {
		// The manager and its listeners are set up on the UI thread. Until that Runnable runs,
		// tellalinManager is null, and any call that uses it on the caller's thread
		// (isVideoAvailableTellalin, getVideoVc) throws.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initValues();
			}
		});
	}

	/**
	 * Runs on the UI thread through startTheValues and is the only place tellalinManager is
	 * assigned.
	 */
	void initValues() {

		Logger.d("Calling Init Values");

		int currentApiVersion = Build.VERSION.SDK_INT;
		Logger.d("Using Build Version " + currentApiVersion);

		// The manager has to exist before the two listener setters below, because both dereference
		// tellalinManager straight away.
		tellalinManager = PokktManager.getInstance(getActivity());

		setDownloadCompleteListener();
		setCoinResponseListener();
		// Registers this instance, so offer-wall results arrive in the two callbacks at the end of
		// the class.
		tellalinManager.setOfferWallListener(this);
	}

	private void setDownloadCompleteListener() {

		tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {

			// Unity gets an empty string whatever totalVideos holds; the count is not forwarded.
			public void onDownloadCompletion(int totalVideos) {
				Logger.e("TellalinManagerHandler: video downloaded");

				Logger.e("------------------------------------" + downloadCompletedListenerMethodName);
				UnityPlayer.UnitySendMessage(gameObjectName, downloadCompletedListenerMethodName, "");
			}

			// The error text reaches only the toast and the log; Unity again gets an empty string.
			public void onDownloadFailed(String error) {
				if(Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "video download error: " + error, Toast.LENGTH_LONG).show();
				}
				Logger.e("TellalinManagerHandler: video download error: " + error);
				
				Logger.e("------------------------------------" + downloadFailedListenerMethodName);
				UnityPlayer.UnitySendMessage(gameObjectName, downloadFailedListenerMethodName, "");

			}
		});

	}

	/**
	 * Registers one listener with three outcomes, each forwarded to its own Unity method name.
	 */
	private void setCoinResponseListener() {

		tellalinManager.setCoinResponseListener(new CoinResponseListener() {

			@Override
			public void earnedCoins(int coins) {
				Logger.e("TellalinManagerHandler: earned coins" + coins);
				UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseListenerMethodName, "" + coins);

				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Points earned " + coins, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void earnedCoins(int coins, String transaction_id) {
				// Joins both values with a comma, so 500 coins with transaction id "abc" become
				// "500,abc", and the Unity side must split on the first comma.
				String value = coins + "," + transaction_id;
				UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, value);
				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Points earned " + coins + " with transaction id " + transaction_id, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void requestFailed(String reason) {
			
				UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseFailedListenerMethodName, "0");
				
				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Request not successful :" + reason, Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Each public method from here on uses the same pattern: a Runnable on the UI thread creates a
	 * Handler, sends it one message with arg1 = 1, and the manager call happens when that message
	 * is handled. On the UI thread the current looper is the main one, so the prepare and loop
	 * branches are skipped and the message waits in the main queue until run returns.
	 */
	public void getFreeCoinsFromTellalin() {
		getActivity().runOnUiThread(new Runnable() {

			// A new Message comes with each Runnable, so every call to the public method sends its
			// own message.
			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				// The no-argument Handler constructor binds to the current thread's looper, which
				// here is the main looper.
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {

							// Runs only after initValues has run; until then tellalinManager is
							// null at this point.
							tellalinManager.getCoins(getActivity(), false);
						}
					}
				};
				// arg1 = 1 is the only value handleMessage acts on; any other value would be
				// dropped silently.
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				// Looper.loop blocks until the looper quits, so it is entered only on a thread
				// that is not the main one.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					Looper.loop();
				}
			}
		});

	}

	/**
	 * Plays a campaign with true as the first argument; getVideoNonIncent and
	 * getVideoWithoutIntent act the same way but pass false.
	 */
	public void getVideo() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {

							// If nothing is available, no listener is set and Unity is sent
							// nothing; only the debug toast reports it.
							if (tellalinManager.isVideoAvailable()) {
								tellalinManager.playVideoCampaign(true, "TellalinSample");
								// The five video listeners are registered again after each
								// successful play call, each one replacing the previous instance
								// on the manager.
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();

							} else {
								if (Logger.getShouldLog()) {
									Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
								}
							}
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
	 * Has the same behavior as getVideoWithoutIntent: both pass false and both register the same
	 * five listeners.
	 */
	public void getVideoNonIncent() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {

							if (tellalinManager.isVideoAvailable()) {
								tellalinManager.playVideoCampaign(false, "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							} else {
								if (Logger.getShouldLog()) {
									Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
								}
							}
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

	public void getVideoWithoutIntent() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {

							if (tellalinManager.isVideoAvailable()) {
								tellalinManager.playVideoCampaign(false, "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();

							} else {
								if (Logger.getShouldLog()) {
									Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
								}
							}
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
	 * Forwards a reward to Unity only when the response reports coin status "1".
	 */
	void setVideoGratifiedListener() {

		tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {

			@Override
			public void onVideoGratified(VideoResponse videoResponse) {
				// equalsIgnoreCase on the literal accepts "1" and is false for null, so a null
				// status sends nothing.
				if ("1".equalsIgnoreCase(videoResponse.getCoinStatus())) {

					if (Logger.getShouldLog()) {
						// "".equalsIgnoreCase(null) is false, so a null transaction id takes the
						// longer toast, the one that prints the id.
						if (!"".equalsIgnoreCase(videoResponse.getTransactionId())) {
							Toast.makeText(getActivity(), "Points earned " + videoResponse.getCoins() + " with transaction id " + videoResponse.getTransactionId(), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), "Points earned " + videoResponse.getCoins(), Toast.LENGTH_LONG).show();
						}
					}

					Logger.e("VideoGratifiedListener: Earned points:- " + videoResponse.getCoins());
					// Unity gets only the coin count, never the transaction id, unlike the coin
					// listener's two-argument callback.
					UnityPlayer.UnitySendMessage(gameObjectName, videoGratifiedListenerMethodName, "" + videoResponse.getCoins());
				}

			}
		});
	}

	/**
	 * Registered by the three play methods; the Unity message text is fixed.
	 */
	void setVideoCompletedListener() {
		tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {

			@Override
			public void onVideoCompleted() {
				Logger.e("setVideoCompletedListener: Calling unity method");
				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Completed", Toast.LENGTH_LONG).show();
				}
				UnityPlayer.UnitySendMessage(gameObjectName, videoCompletedListenerMethodName, "video completed");

			}
		});
	}

	/**
	 * Forwards a skip to Unity with a fixed text; nothing identifies the video.
	 */
	void setVideoSkippedListener() {
		tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {

			@Override
			public void onVideoSkipped() {
				Logger.e("setVideoSkippedListener: Calling unity method");

				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Skipped", Toast.LENGTH_LONG).show();
				}
				UnityPlayer.UnitySendMessage(gameObjectName, videoSkippedListenerMethodName, "You skipped the video");
			}
		});
	}

	/**
	 * Sends "true" as text, not a boolean, so the Unity method receives a string.
	 */
	void setVideoDisplayedListener() {
		tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {

			@Override
			public void onVideoDisplayed() {
				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Displayed", Toast.LENGTH_LONG).show();
				}
				UnityPlayer.UnitySendMessage(gameObjectName, videoDisplayedListenerMethodName, "true");
			}
		});
	}

	/**
	 * One Unity method gets both close cases; the receiver tells them apart only by the message
	 * text.
	 */
	void setVideoClosedListener() {

		tellalinManager.setVideoClosedListener(new VideoClosedListener() {

			@Override
			public void onVideoClosed(boolean byBackButton) {
				Logger.e("setVideoClosedListener: Calling unity method");
				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Closed", Toast.LENGTH_LONG).show();
				}
				// byBackButton picks between the two texts; both go to
				// videoClosedListenerMethodName.
				if (byBackButton)
					UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video with back press");
				else
					UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video");

			}
		});

	}

	/**
	 * Runs the manager's pending-coin request on the UI thread; results return through the coin
	 * listener that initValues registered.
	 */
	public void getPendingCoinsFromTellalin() {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							
							tellalinManager.getPendingCoins(getActivity());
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
	 * Even a plain toast goes through the Handler message, so it shows after run returns and not
	 * straight away.
	 */
	public void showToast(final String str) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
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
	 * Runs on the caller's thread, not through the UI-thread pattern, and answers false until
	 * initValues has run.
	 */
	public boolean isVideoAvailableTellalin() {
		return tellalinManager != null && tellalinManager.isVideoAvailable();
	}

	/**
	 * shouldSkip is captured by the final parameter and applied when the message is handled.
	 */
	public void setSkipVideoOrNot(final boolean shouldSkip) {
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setSkipVideo(shouldSkip);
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
	 * The skip time reaches the manager unchanged; the value is not checked for range here.
	 */
	public void setDefaultSkipTime(final int defaultSkipTime) {
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setDefaultSkipTime(defaultSkipTime);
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
	 * The age string is passed through as given, with no parsing or validation.
	 */
	public void setTheAge(final String age) {
		Logger.d("SetAge called with age" + age);
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setAge(age);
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
		// Written after the Runnable is handed to runOnUiThread, while the message is still
		// queued, so setAge always runs after this log line.
		Logger.d("SetAge finished with age" + age);
	}

	/**
	 * This and the setters below share one shape: a captured final argument handed to the matching
	 * manager setter on the UI thread.
	 */
	public void setTheBirthday(final String birthday) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setBirthday(birthday);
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

	public void setTheContent_type(final String content_type) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setContent_type(content_type);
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

	public void setTheEducation_Information(final String education_information) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setEducation_Information(education_information);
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

	public void setTheEmployment_Status(final String employment_status) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setEmployment_Status(employment_status);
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

	public void setTheFacebook_ID(final String facebook_ID) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setFacebook_ID(facebook_ID);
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

	public void setTheLocation(final String location) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setLocation(location);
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

	public void setTheMarital_Status(final String marital_status) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setMarital_Status(marital_status);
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

	public void setTheName(final String name) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setName(name);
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

	public void setTheNationality(final String nationality) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setNationality(nationality);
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

	public void setSex(final String sex) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setSex(sex);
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

	public void setTheTwitter_Handle(final String twitter_handle) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setTwitter_Handle(twitter_handle);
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
	 * The array reference is captured as is; changes the caller makes before the message is
	 * handled are what the manager sees.
	 */
	public void setThePubs(final String[] pubs) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setPubs(pubs);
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
	 * Forwards the caller's user id to the manager unchanged.
	 */
	public void setThirdPartyUserId(final String thirdPartyUserId) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							tellalinManager.setThirdPartyUserId(thirdPartyUserId);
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
	 * The answer comes back asynchronously through onOfferWallCampaignCheck, not as a return
	 * value.
	 */
	public void checkCampaignAvailable(){
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(android.os.Message msgHandler) {
						if (msgHandler.arg1 == 1) {
							// Passes the activity as it stands when the message is handled, not
							// when this method was called.
							tellalinManager.checkCampaignAvailable(getActivity());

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
	 * Synchronous, like isVideoAvailableTellalin, and gives 0 if initialization has not run yet.
	 */
	public int getVideoVc(){
		return tellalinManager == null ? 0 : tellalinManager.getVideoVc();
	}

	/**
	 * Static and independent of the singleton, so it can run before initValues has fetched the
	 * manager.
	 */
	public static void setDebug(boolean debug)
	{
		Logger.d("set DEBUG method Called");
		PokktManager.setDebug(debug);
	}
	
	/**
	 * Static pass-through that lets Unity write a message through the same Logger used by this
	 * class.
	 */
	public static void showLog(String msg)
	{
		Logger.e(msg);
	}
	
	
	/**
	 * Sends a fixed method name and a payload in the "coins,transaction_id" format of the
	 * two-argument coin callback, skipping the configured name field.
	 */
	public void testListener() {
		UnityPlayer.UnitySendMessage(gameObjectName,"CoinResponseWithTransIDListener","500,123456");
	}
	
	/**
	 * Both branches go to the same Unity method; availability is carried only by the message text.
	 */
	public void onOfferWallCampaignCheck(Context context, boolean isCampaignAvailable) {
		if(isCampaignAvailable){
			
			if (Logger.getShouldLog()) {
				Toast.makeText(context, "OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
			}
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName , "OfferWall Campaigns Available!!");
		}else{
			
			if (Logger.getShouldLog()) {
				Toast.makeText(context, "No OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
			}
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName , "No OfferWall Campaigns Available!!");
		}
	}
	
	/**
	 * Uses the Context the manager supplies for the toast, not getActivity, then tells Unity with
	 * a fixed text.
	 */
	public void onOfferWallClosed(Context context) {
		if (Logger.getShouldLog()) {
			Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG).show();
		}
		UnityPlayer.UnitySendMessage(gameObjectName, offerWallClosedListenerMethodName , "Offer wall is closed!!");
	}
}
