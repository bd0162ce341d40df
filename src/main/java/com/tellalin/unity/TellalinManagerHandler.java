/*
 * Connects a Unity game to the PokktManager video and offer-wall SDK through a lazily created
 * singleton. Creating the instance posts initValues to the UI thread, which builds the shared
 * static manager, using settings from setParams if they parsed, and registers the download, coin
 * and offer-wall listeners. Most public request methods post a Runnable to the UI thread; it
 * creates a Handler and sends it one message, and handling that message makes the manager call.
 * SDK callbacks go back to Unity through TellalinNativeExtension.NotifyUnity as an event name plus
 * a string payload, with a Toast shown only when Logger.getShouldLog() is true.
 */
package com.tellalin.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Map;

public class TellalinManagerHandler {

	/**
	 * Created on the first instance() call and never cleared, so construction and its
	 * initialisation post happen once per process.
	 */
	private static TellalinManagerHandler _instance;

	/**
	 * Overwritten by every posting method. A sent Message keeps a reference to the Handler that
	 * sent it, so replacing this field does not redirect a message already queued.
	 */
	private static Handler _handler = null;
	/**
	 * Set only by setParams and read by initValues; null makes initValues call getInstance without
	 * settings.
	 */
	private static Map<String, Object> _params = null;

	/**
	 * Written on the UI thread by initValues but read directly on the caller's thread by
	 * isVideoAvailableTellalin and getVideoVc; volatile makes the write visible to those readers.
	 */
	private static volatile PokktManager _tellalinManager = null;

	public static String UnityListenerGOName = "tellalinDispatcher";

	/**
	 * These event names are the first argument of every NotifyUnity call below; the second
	 * argument is the event's string payload.
	 */
	private String VideoClosedEvent = "VideoClosed";
	private String VideoDisplayedEvent = "VideoDisplayed";
	private String VideoSkippedEvent = "VideoSkipped";
	private String VideoCompletedEvent = "VideoCompleted";
	private String VideoGratifiedEvent = "VideoGratified";
	private String ShowIntentEvent = "ShowIntent";
	private String DownloadCompletedEvent = "DownloadCompleted";
	private String DownloadFailedEvent = "DownloadFailed";
	private String CoinResponseEvent = "CoinResponse";
	private String CoinResponseWithTransIdEvent = "CoinResponseWithTransId";
	private String CoinResponseFailedEvent = "CoinResponseFailed";
	private String CampaignAvailabilityEvent = "CampaignAvailability";
	private String OfferwallClosedEvent = "OfferwallClosed";

	/**
	 * Lazily builds the single instance; later calls return the same object.
	 */
	public static TellalinManagerHandler instance() {
		if (_instance == null) {
			_instance = new TellalinManagerHandler();
		}

		return _instance;
	}

	/**
	 * Construction hands initialisation to the UI thread. _tellalinManager stays null until that
	 * posted task has run, so direct calls made right after instance() can find it unset.
	 */
	private TellalinManagerHandler() {

		// If there is no current activity, getActivity() returns null and runOnUiThread throws;
		// the exception is caught and logged, and the manager then stays null.
		try {
			startTheValues();
		} catch (Exception e) {
			Log.i("Prime31", "unkown exception occurred locating getActivity(): " + e.getMessage());
		}
	}

	/**
	 * Returns the activity Unity currently holds; every UI post and Toast here depends on it being
	 * non-null.
	 */
	protected static Activity getActivity() {

		return UnityPlayer.currentActivity;
	}

	/**
	 * Splits a comma list of five fields in fixed order, e.g. "k,7,u1,2,true" gives security_key
	 * "k", application_id "7", U_ID "u1", integration_type 2 and auto_cache_video true. Must run
	 * before initValues does for the settings to be used.
	 */
	public static void setParams(String initSettings) {
		// Cleared first, so a failed parse leaves no settings rather than the previous ones.
		_params = null;
		try {
			String[] settings = initSettings.split(",");
			Map<String, Object> tellalinParams = new HashMap<String, Object>();
			tellalinParams.put("security_key",settings[0]);
			tellalinParams.put("application_id",settings[1]);
			tellalinParams.put("U_ID",settings[2]);
			tellalinParams.put("integration_type",Integer.parseInt(settings[3]));
			// Only the exact lowercase "true" gives true; "TRUE" or "yes" gives false.
			tellalinParams.put("auto_cache_video","true".equals(settings[4]));

			// Reached only when all five fields parsed; fewer fields, a non-numeric fourth field
			// or a null argument throws, and the empty catch leaves _params null.
			_params = tellalinParams;

		} catch (Exception e) {}

	}
	/**
	 * Only posts the work; initValues runs later on the UI thread, or immediately if the caller is
	 * already on it.
	 */
	public void startTheValues()
	{
		getActivity().runOnUiThread(
				new Runnable() {

					@Override
					public void run() {
						initValues() ;
					}

				}
		);
	}

	void initValues(){
		Logger.d("Calling Init Values");
		int currentApiVersion = Build.VERSION.SDK_INT;
		Logger.d("Using Build Version "+currentApiVersion);
		// Chooses the factory form by whether setParams succeeded before this ran.
		if(_params==null) {
			_tellalinManager = PokktManager.getInstance(getActivity());

		}else {
			_tellalinManager = PokktManager.getInstance(getActivity(),_params);
		}

		// Registered only after _tellalinManager is assigned, because each setter dereferences it.
		setDownloadCompleteListener();
		setCoinResponseListener();
		// Forwards offer-wall callbacks to the notify methods so they reach Unity as
		// CampaignAvailability and OfferwallClosed events.
		_tellalinManager.setOfferWallListener(new OfferWallListener() {
			@Override
			public void onOfferWallCampaignCheck(Context context, boolean campaignAvailable) {
				notifyOfferwallCampaignEvent(campaignAvailable);
			}

			@Override
			public void onOfferWallClosed(Context context) {
				notifyOfferwallClosedEvent();
			}
		});
	}
	private void setDownloadCompleteListener()
	{
		_tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {

			@Override
			public void onDownloadCompletion(int size) {
				// video successfully downloaded and will be available to be played.
				TellalinNativeExtension.NotifyUnity(DownloadCompletedEvent,String.valueOf(size));
				// Toasts here and in the other listeners are debug feedback only; the Unity event
				// is sent whether or not logging is on.
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "downloaded complete", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDownloadFailed(String message) {
				// not able to receive the video file from the server.
				TellalinNativeExtension.NotifyUnity(DownloadFailedEvent,"");
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "video download error: " + message, Toast.LENGTH_LONG).show();
			}

		});

	}
	private void setCoinResponseListener()
	{
		_tellalinManager.setCoinResponseListener(new CoinResponseListener() {

			@Override
			public void earnedCoins(int points) {
				//callback which tells that how many tellalin points user has earned
				TellalinNativeExtension.NotifyUnity(CoinResponseEvent,String.valueOf(points));
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Points earned " + points, Toast.LENGTH_LONG).show();
			}

			@Override
			public void earnedCoins(int points, String transaction_id) {
				//callback which tells that how many tellalin points and transaction id a user has earned
				String result = points + "," + transaction_id;
				TellalinNativeExtension.NotifyUnity(CoinResponseWithTransIdEvent,result);
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Points earned " + points + " with transaction id " + transaction_id, Toast.LENGTH_LONG).show();
			}

			@Override
			public void requestFailed(String reason) {
				//if the tellalin SDK is not able to give any tellalin points
				TellalinNativeExtension.NotifyUnity(CoinResponseFailedEvent,"0");
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Request not successful :" + reason, Toast.LENGTH_LONG).show();
			}

		});

	}

	/**
	 * Shows the posting pattern shared by the request methods below. run() executes on the UI
	 * thread, builds a Handler there and sends it one message, so the manager call happens on a
	 * later pass of that thread's message loop, after run() has returned.
	 */
	public void getFreeCoins(final String limit) {
		getActivity().runOnUiThread(new Runnable() {

			// One Message per Runnable, so each request sends exactly one message.
			final Message msg = new Message();
			@Override
			public void run() {
				// Prepares a looper only for a thread that has none, and loops only off the main
				// thread, so the main thread's own loop is never entered again.
				if(Looper.myLooper()==null)
					Looper.prepare();
				// A Handler built without arguments attaches to the current thread's looper, which
				// is why a looper must exist first.
				_handler = new Handler() {
					public void handleMessage(Message msg) {

						if(msg.arg1 == 1) {
							int l = 0;
							// null, empty, non-numeric and "0" all leave l at 0 and request coins
							// with no limit; "50" gives 50.
							if(limit != null && limit.length() != 0) {
								try {
									l = Integer.parseInt(limit);
								} catch(NumberFormatException nfe) {
									// use the default
								}
							}

							if(l == 0) {
								_tellalinManager.getCoins(getActivity(),false);
							} else {
								// The original limit string is passed, not the parsed value.
								_tellalinManager.getCoins(getActivity(),limit,false);
							}



						}
					}
				};
				msg.arg1 = 1;
				// Sets arg1 to 1 first, because handleMessage ignores any message without it.
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();

			}

		});
	}

	public void getVideo() {

		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {

						if(msg.arg1 == 1) {

							// With no video available nothing is played and no listener is
							// registered; only the optional Toast appears.
							if (_tellalinManager.isVideoAvailable()) {
								// the String argument is the label for the playing video.
								_tellalinManager.playVideoCampaign(true, "TellalinSample");
								// All five video listeners are registered again on every play
								// request, after the play call in the same handler pass.
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}
							else
							{
								if (Logger.getShouldLog())
									Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
							}

						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();

			}

		});
	}

	public void getVideoNonIncent() {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {

						if(msg.arg1 == 1) {

							if (_tellalinManager.isVideoAvailable()) {
								// the String argument is the label for the playing video.
								_tellalinManager.playVideoCampaign(false, "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}
							else
							{
								if (Logger.getShouldLog())
									Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
							}

						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();

			}

		});
	}

	public void getVideoWithIntent() {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {

						if(msg.arg1 == 1) {

							if (_tellalinManager.isVideoAvailable()) {
								// the String argument is the label for the playing video.
								_tellalinManager.playVideoCampaign(false, "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}
							else {
								// Unlike the other two play methods, a missing video is also
								// reported to Unity as ShowIntent with an empty payload.
								TellalinNativeExtension.NotifyUnity(ShowIntentEvent,"");
								if (Logger.getShouldLog())
									Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();

							}

						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();

			}

		});
	}
	public void checkVideoCache() {

		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {

						if(msg.arg1 == 1) {

							 // Asks the manager to cache a video campaign; the outcome reaches
							 // Unity only through the download listener set in initValues.
							 _tellalinManager
									.cacheVideoCampaign(getActivity());

						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();

			}

		});
	}

	void setVideoGratifiedListener() {

		// Unity learns of a reward only when the coin status is "1", compared ignoring case; any
		// other status sends nothing.
		_tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
			@Override
			public void onVideoGratified(VideoResponse videoResponse) {

				Logger.e("video gratified, response: " + videoResponse.toString());

				if ("1".equalsIgnoreCase(videoResponse.getCoinStatus())) {
					TellalinNativeExtension.NotifyUnity(VideoGratifiedEvent,String.valueOf(videoResponse.getCoins()));
					if (Logger.getShouldLog()) {
						String displayString;
						// An empty transaction id gives the short Toast "Points earned 10";
						// otherwise the id is appended.
						if ("".equalsIgnoreCase(videoResponse.getTransactionId())) {
							displayString = "Points earned "
									+ videoResponse.getCoins();
						} else {
							displayString = "Points earned "
									+ videoResponse.getCoins()
									+ " with transaction id "
									+ videoResponse.getTransactionId();
						}

						Toast.makeText(getActivity(), displayString,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	void setVideoCompletedListener() {

		_tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
			@Override
			public void onVideoCompleted() {
				// The payloads of the completed, skipped and displayed events are fixed strings
				// carrying no data from the SDK.
				TellalinNativeExtension.NotifyUnity(VideoCompletedEvent,"Video completed!");
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Completed", Toast.LENGTH_LONG).show();
			}
		});

	}

	void setVideoSkippedListener() {

		_tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
			@Override
			public void onVideoSkipped() {
				TellalinNativeExtension.NotifyUnity(VideoSkippedEvent,"You skipped the video!");
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Skipped", Toast.LENGTH_LONG).show();
			}
		});

	}

	void setVideoDisplayedListener() {

		_tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
			@Override
			public void onVideoDisplayed() {
				TellalinNativeExtension.NotifyUnity(VideoDisplayedEvent,"true");
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Displayed", Toast.LENGTH_LONG).show();
			}
		});

	}

	void setVideoClosedListener() {

		_tellalinManager.setVideoClosedListener(new VideoClosedListener() {
			@Override
			public void onVideoClosed(boolean isBackPressed) {
				// The payload is the only way Unity can tell a back-press close from an ordinary
				// close.
				String displayString;
				if (isBackPressed)
					displayString = "You closed the video with back press!";
				else
					displayString = "Video closed!";
				TellalinNativeExtension.NotifyUnity(VideoClosedEvent,displayString);
				if (Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Closed", Toast.LENGTH_LONG).show();
			}
		});

	}

	/******************************************************************************
	 * Requests the coins still pending from rewarded videos.
	 ******************************************************************************/
	public void getPendingCoinsFromTellalin() {

		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {

						if(msg.arg1 == 1) {

							// Nothing is returned here; any result arrives through whichever SDK
							// listener reports it.
							_tellalinManager.getPendingCoins(getActivity());
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();

			}


		});
	}

	/**
	 * Unlike the listener Toasts, this one is shown whether or not logging is on.
	 */
	public void showToast(final String message) {

		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
	}


	/**
	 * Runs on the caller's thread without posting. Until initValues has finished, _tellalinManager
	 * is still null and the answer is false.
	 */
	public boolean isVideoAvailableTellalin()
	{
		// Reads the volatile field once for the null check and again for the call; both return
		// false until initValues has run.
		return _tellalinManager != null && _tellalinManager.isVideoAvailable();
	}

	/**
	 * Same posting pattern as getFreeCoins; the flag is captured when the call is made and applied
	 * when the message is handled.
	 */
	public void setSkipVideoOrNot(final boolean forSkippingVideo)
	{
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setSkipVideo(forSkippingVideo);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
	}

	/**
	 * The skip time is forwarded unchanged; no range is checked here.
	 */
	public void setDefaultSkipTime(final int defaultSkipTime)
	{
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setDefaultSkipTime(defaultSkipTime);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
	}

	/**
	 * Forwards age unchanged; as with the other setters, it fails once handled if the manager is
	 * still null.
	 */
	public void setTheAge(final String age) {

		Logger.d("SetAge called with age" + age);
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setAge(age);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
		// Runs once runOnUiThread returns; from a non-UI caller that can be before setAge has been
		// applied.
		Logger.d("SetAge finished with age" + age);

	}

	/**
	 * This setter and the ones after it each forward one user attribute string unchanged, using
	 * the same one-message posting pattern.
	 */
	public void setTheBirthday(final String birthday) {

		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setBirthday(birthday);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheContent_type(final String content_type) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setContent_type(content_type);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheEducation_Information(final String education_information) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setEducation_Information(education_information);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheEmployment_Status(final String employment_status) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setEmployment_Status(employment_status);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheFacebook_ID(final String facebook_ID) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setFacebook_ID(facebook_ID);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheLocation(final String location) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setLocation(location);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheMarital_Status(final String marital_status) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setMarital_Status(marital_status);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheName(final String name) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setName(name);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheNationality(final String nationality) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setNationality(nationality);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setSex(final String sex) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setSex(sex);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	public void setTheTwitter_Handle(final String twitter_handle) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setTwitter_Handle(twitter_handle);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});

	}

	/**
	 * The array reference is captured as is, so changes the caller makes before the message is
	 * handled are what the manager receives.
	 */
	public void setThePubs(final String[] pubs) {
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setPubs(pubs);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
	}

	public void setThirdPartyUserId(final String thirdPartyUserId)
	{
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.setThirdPartyUserId(thirdPartyUserId);
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
	}


	/**
	 * No answer is returned here; the only path in this class that sends CampaignAvailability is
	 * the offer-wall listener set in initValues.
	 */
	public void checkOfferwallCampaign()
	{
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			@Override
			public void run() {
				if(Looper.myLooper()==null)
					Looper.prepare();
				_handler = new Handler() {
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1) {

							_tellalinManager.checkCampaignAvailable(getActivity());
						}
					}
				};
				msg.arg1 = 1;
				_handler.sendMessage(msg);
				if(Looper.myLooper()!=Looper.getMainLooper())
					Looper.loop();
			}
		});
	}

	/**
	 * Turns the boolean into the payload "true" or "false".
	 */
	public void notifyOfferwallCampaignEvent(boolean available)
	{
		TellalinNativeExtension.NotifyUnity(CampaignAvailabilityEvent,(available?"true":"false"));
	}
	/**
	 * Sent with an empty payload, since the close callback carries no data.
	 */
	public void notifyOfferwallClosedEvent()
	{
		TellalinNativeExtension.NotifyUnity(OfferwallClosedEvent,"");
	}

	/**
	 * Static and not posted, so it takes effect immediately on the caller's thread and needs no
	 * instance.
	 */
	public static void setDebug(boolean debug){
		Logger.d("set DEBUG method Called");
		PokktManager.setDebug(debug);
	}

	/**
	 * Logs the message through Logger at error level, whatever its content.
	 */
	public static void showLog(String msg)
	{
		Logger.e(msg);
	}


	/**
	 * Like isVideoAvailableTellalin: 0 until the manager is set.
	 */
	public int getVideoVc()
	{
		// Reads the volatile field once for the null check and once for the call.
		return _tellalinManager == null ? 0 : _tellalinManager.getVideoVc();

	}

	/**
	 * Static pass-through that needs neither an instance nor an initialised manager.
	 */
	public static String getSDKVersion() {
		return PokktManager.getSdkVersion();
	}

}
