/*
 * Android entry activity that hosts the libGDX game and drives Play Games sign-in. onCreate
 * configures the GameHelper by hand with a listener. On success, that listener posts a signed-in
 * signal to the render thread, submits a highscore that has not been submitted yet, and
 * synchronizes achievements. onCreate then creates the platform service and the game, embeds the
 * game view, and on first initialization copies Env.gsAutoSignin into mConnectOnStart. onStart
 * connects the client or reports a delayed failure based on that flag, and onStop disconnects the
 * client. onActivityResult handles the sign-in resolution result, and the remaining lifecycle
 * calls are forwarded to the platform service.
 */
package one.gangof.jellyinc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.GameHelper;
import com.google.example.games.basegameutils.GameHelper.GameHelperListener;
import com.google.example.games.basegameutils.GameHelper.SignInFailureReason;
import com.google.example.games.basegameutils.GameHelperUtils;
import com.mjtd.mojitiandao;

import one.gangof.jellyinc.signals.GsSignal;

public class AndroidLauncher extends AndroidApplication {
 	private GameHelper gameHelper;	
    private GoogleApiClient googleApiClient;
    private AndroidPlatformService platformService;
    private static final String LOGTAG_PLAY = "Play";

    @Override
	protected void onCreate (Bundle savedInstanceState) {
    	 mojitiandao.DoSmth (this);
    	 
        // Android requires window features to be requested before any content view is set, which
        // happens further down at setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		 		
		AppLovinSdk.initializeSdk(this);
		
        this.gameHelper = new GameHelper(this);
        gameHelper.mDebugLog = false;
        
        // initialize gs
        GameHelperListener listener = new GameHelperListener() {

			@Override
			public void onSignInFailed() {
			}

			@Override
			public void onSignInSucceeded() {
				Gdx.app.log(LOGTAG_PLAY, "SIGNED IN"); 
				// Setting this flag makes a later launch connect on start, because onCreate copies
				// Env.gsAutoSignin into mConnectOnStart during first initialization.
				Env.gsAutoSignin = true;
				// The listeners change widgets, so the signal goes out on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Env.signals.gs.dispatch(GsSignal.SIGNED_IN);
					}
				});
				
				// highscoreSubmitted stores the return value of submitScore, so a submit that
				// returns false is tried again on the next successful sign-in.
				if (!Env.highscoreSubmitted) {
					Env.highscoreSubmitted = Env.game.getPlatformService().submitScore("YOUR_LEADERBOARD_ID_HIGHSCORE", Env.highscore); 
				}			
				
		        // Any exception thrown while synchronizing achievements is logged and swallowed,
		        // so it cannot break the rest of the sign-in callback.
		        try {
		        	Env.game.getAchievements().synchronize();
	        	} catch (Exception e) {        		
	        		Gdx.app.error(LOGTAG_PLAY, "onConnected()", e);
	        	}
			}
        	
        };

        // set up the helper once: register the listener and build the API client for the requested clients
        if (gameHelper.mSetupDone) {
        	GameHelper.logError("GameHelper: you cannot call GameHelper.setup() more than once!");
        	throw new IllegalStateException("GameHelper: you cannot call GameHelper.setup() more than once!");
        }
        gameHelper.mListener = listener;
        gameHelper.debugLog("Setup: requested clients: " + gameHelper.mRequestedClients);
        if (gameHelper.mGoogleApiClientBuilder == null) {
        	if (gameHelper.mSetupDone) {
        		GameHelper.logError("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
        		throw new IllegalStateException("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
        	}
        	// The helper is passed in twice, because it serves as both the connection callbacks
        	// and the connection failure listener of the client.
        	GoogleApiClient.Builder builder = new GoogleApiClient.Builder(gameHelper.mActivity, gameHelper, gameHelper);
        	// bit flags of the requested clients: 1 games, 2 plus, 8 drive app folder
        	if ((gameHelper.mRequestedClients & 1) != 0) {
        		builder.addApi(Games.API, gameHelper.mGamesApiOptions);
        		builder.addScope(Games.SCOPE_GAMES);
        	}
        	if ((gameHelper.mRequestedClients & 2) != 0) {
        		builder.addApi(Plus.API);
        		builder.addScope(Plus.SCOPE_PLUS_LOGIN);
        	}
        	if ((gameHelper.mRequestedClients & 8) != 0) {
        		builder.addScope(Drive.SCOPE_APPFOLDER);
        		builder.addApi(Drive.API);
        	}
        	gameHelper.mGoogleApiClientBuilder = builder;
        }
        // The builder is consumed and cleared, and mSetupDone is then set, so running this setup
        // block a second time hits the IllegalStateException above.
        gameHelper.mGoogleApiClient = gameHelper.mGoogleApiClientBuilder.build();
        gameHelper.mGoogleApiClientBuilder = null;
        gameHelper.mSetupDone = true;
        
		// The game runs fullscreen in immersive mode with the screen kept awake, and it does not
		// read the accelerometer or the compass.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.hideStatusBar = true;
		config.useImmersiveMode = true;
		config.useWakelock = true;

		platformService = new AndroidPlatformService(this, gameHelper);
		JellyIncGame game = new JellyIncGame(platformService);	
		
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(initializeForView(game, config));
		setContentView(layout);
		
		// Env is static and outlives this activity within the process, so Env initialization and
		// the connect-on-start decision happen only on the first onCreate of the process.
		if (!Env.isInitialized) {
			Env.initialize(game);
			Gdx.app.log(LOGTAG_PLAY, "GOOGLE PLAY SERVICES AUTO SIGN IN => "+ Env.gsAutoSignin); 
			boolean gsAutoSignin = Env.gsAutoSignin;
			gameHelper.debugLog("Forcing mConnectOnStart=" + gsAutoSignin);
			// onStart reads this flag: when it is true the client connects, and when it is false a
			// sign-in failure is reported instead.
			gameHelper.mConnectOnStart = gsAutoSignin;
			platformService.initialize();
		}
		game.setPurchasePlatformResolver(new AndroidPurchasePlatformResolver(this));
	}

    @Override
    protected void onStart() {
        super.onStart();
        // The activity and context references are refreshed on every start, because onStop clears
        // mActivity.
        gameHelper.mActivity = this;
        gameHelper.mAppContext = getApplicationContext();
        gameHelper.debugLog("onStart");
        gameHelper.assertConfigured("onStart");
        if (gameHelper.mConnectOnStart) {
        	if (gameHelper.mGoogleApiClient.isConnected()) {
        		Log.w("GameHelper", "GameHelper: client was already connected on onStart()");
        	} else {
        		gameHelper.debugLog("Connecting client.");
        		gameHelper.mConnecting = true;
        		gameHelper.mGoogleApiClient.connect();
        	}
        } else {
        	gameHelper.debugLog("Not attempting to connect because mConnectOnStart=false");
        	gameHelper.debugLog("Instead, reporting a sign-in failure.");
        	// When not connecting, the listener is told of a failure after 1000 ms, posted through
        	// the helper's handler instead of being called directly.
        	gameHelper.mHandler.postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			gameHelper.notifyListener(false);
        		}
        	}, 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.debugLog("onStop");
        gameHelper.assertConfigured("onStop");
        if (gameHelper.mGoogleApiClient.isConnected()) {
        	gameHelper.debugLog("Disconnecting client due to onStop");
        	gameHelper.mGoogleApiClient.disconnect();
        } else {
        	gameHelper.debugLog("Client already disconnected when we got onStop.");
        }
        // Clearing mConnecting makes a later onActivityResult for request 9001 take the "not
        // connecting" branch and do nothing.
        gameHelper.mConnecting = false;
        gameHelper.mExpectingResolution = false;
        gameHelper.mActivity = null;
    }
    
	@Override
	public void onResume() {
		super.onResume();
		platformService.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		platformService.onPause();
		Gdx.app.log("LIFECYCLE", "onPause ###################################################################################################"); 
	}  
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		platformService.onDestroy();
		Gdx.app.log("LIFECYCLE", "onDestroy ###################################################################################################"); 
	}
	
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // 9001 is the request code used for sign-in resolution
        gameHelper.debugLog(new StringBuilder("onActivityResult: req=").append(request == 9001 ? "RC_RESOLVE" : String.valueOf(request))
        		.append(", resp=").append(GameHelperUtils.activityResponseCodeToString(response)).toString());
        if (request != 9001) {
        	gameHelper.debugLog("onActivityResult: request code not meant for us. Ignoring.");
        } else {
        	// The pending-resolution flag is cleared for every 9001 result, before the branches
        	// below look at the response.
        	gameHelper.mExpectingResolution = false;
        	if (!gameHelper.mConnecting) {
        		gameHelper.debugLog("onActivityResult: ignoring because we are not connecting.");
        	} else if (response == Activity.RESULT_OK) {
        		gameHelper.debugLog("onAR: Resolution was RESULT_OK, so connecting current client again.");
        		gameHelper.reconnectClient();
        	} else if (response == 10001) {
        		gameHelper.debugLog("onAR: Resolution was RECONNECT_REQUIRED, so reconnecting.");
        		gameHelper.reconnectClient();
        	} else if (response == Activity.RESULT_CANCELED) {
        		// A cancellation turns off connect-on-start, disconnects the client and increments
        		// the stored cancellation count, for example from 2 to 3.
        		gameHelper.debugLog("onAR: Got a cancellation result, so disconnecting.");
        		gameHelper.mSignInCancelled = true;
        		gameHelper.mConnectOnStart = false;
        		gameHelper.mUserInitiatedSignIn = false;
        		gameHelper.mSignInFailureReason = null;
        		gameHelper.mConnecting = false;
        		gameHelper.mGoogleApiClient.disconnect();
        		int cancellations = gameHelper.getSignInCancellations();
        		// commit() writes synchronously, so the count survives an immediate process exit.
        		SharedPreferences.Editor editor = gameHelper.mAppContext.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE).edit();
        		editor.putInt("KEY_SIGN_IN_CANCELLATIONS", cancellations + 1);
        		editor.commit();
        		gameHelper.debugLog("onAR: # of cancellations " + cancellations + " --> " + (cancellations + 1) + ", max " + gameHelper.mMaxAutoSignInAttempts);
        		gameHelper.notifyListener(false);
        	} else {
        		gameHelper.debugLog("onAR: responseCode=" + GameHelperUtils.activityResponseCodeToString(response) + ", so giving up.");
        		// Any other response ends sign-in through giveUp, which receives the error code of
        		// the last connection result together with this response.
        		gameHelper.giveUp(new SignInFailureReason(gameHelper.mConnectionResult.getErrorCode(), response));
        	}
        }
    }
}
