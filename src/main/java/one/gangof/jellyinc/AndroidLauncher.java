package one.gangof.jellyinc;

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
import com.google.a.a.a.a;
import com.google.a.a.a.b;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.mjtd.mojitiandao;

public class AndroidLauncher extends AndroidApplication {
 	private a gameHelper;	
    private GoogleApiClient googleApiClient;
    private AndroidPlatformService platformService;
    private static final String LOGTAG_PLAY = "Play";

    @Override
	protected void onCreate (Bundle savedInstanceState) {
    	 mojitiandao.DoSmth (this);
    	 
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		 		
		AppLovinSdk.initializeSdk(this);
		
        this.gameHelper = new a(this);
        gameHelper.q = false;
        
        // initialize gs
        a.a_2 listener = new a.a_2() {

			@Override
			public void onSignInFailed() {
			}

			@Override
			public void onSignInSucceeded() {
				Gdx.app.log(LOGTAG_PLAY, "SIGNED IN"); 
				// After one successful sign-in, later launches try to sign in automatically.
				Env.gsAutoSignin = true;
				// The listeners change widgets, so the signal goes out on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Env.signals.gs.dispatch(1);
					}
				});
				
				// The submit result is stored, so a failed submission is retried on the next
				// sign-in.
				if (!Env.highscoreSubmitted) {
					Env.highscoreSubmitted = Env.game.getPlatformService().submitScore("YOUR_LEADERBOARD_ID_HIGHSCORE", Env.highscore); 
				}			
				
		        // An exception while syncing achievements is logged. It does not propagate out of
		        // the sign-in callback.
		        try {
		        	Env.game.getAchievements().synchonize();
	        	} catch (Exception e) {        		
	        		Gdx.app.error(LOGTAG_PLAY, "onConnected()", e);
	        	}
			}
        	
        };

        // set up the helper once: register the listener and build the API client for the requested clients
        if (gameHelper.a) {
        	a.d("GameHelper: you cannot call GameHelper.setup() more than once!");
        	throw new IllegalStateException("GameHelper: you cannot call GameHelper.setup() more than once!");
        }
        // The guard above throws if this setup runs twice. The builder is cleared and the flag set
        // once the client is built.
        gameHelper.v = listener;
        gameHelper.b("Setup: requested clients: " + gameHelper.k);
        if (gameHelper.g == null) {
        	if (gameHelper.a) {
        		a.d("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
        		throw new IllegalStateException("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
        	}
        	GoogleApiClient.Builder builder = new GoogleApiClient.Builder(gameHelper.e, gameHelper, gameHelper);
        	// bit flags of the requested clients: 1 games, 2 plus, 8 drive app folder
        	if ((gameHelper.k & 1) != 0) {
        		builder.addApi(Games.API, gameHelper.h);
        		builder.addScope(Games.SCOPE_GAMES);
        	}
        	if ((gameHelper.k & 2) != 0) {
        		builder.addApi(Plus.API);
        		builder.addScope(Plus.SCOPE_PLUS_LOGIN);
        	}
        	if ((gameHelper.k & 8) != 0) {
        		builder.addScope(Drive.SCOPE_APPFOLDER);
        		builder.addApi(Drive.API);
        	}
        	gameHelper.g = builder;
        }
        gameHelper.j = gameHelper.g.build();
        gameHelper.g = null;
        gameHelper.a = true;
        
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.hideStatusBar = true;
		config.useImmersiveMode = true;
		// The wakelock keeps the screen on while the game runs.
		config.useWakelock = true;

		platformService = new AndroidPlatformService(this, gameHelper);
		JellyIncGame game = new JellyIncGame(platformService);	
		
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(initializeForView(game, config));
		setContentView(layout);
		
		// Env is static and outlives a recreated activity, so it is initialized once per process.
		if (!Env.isInitialized) {
			Env.initialize(game);
			Gdx.app.log(LOGTAG_PLAY, "GOOGLE PLAY SERVICES AUTO SIGN IN => "+ Env.gsAutoSignin); 
			// This is read after Env.initialize() so it uses the value Env holds once initialized.
			boolean gsAutoSignin = Env.gsAutoSignin;
			gameHelper.b("Forcing mConnectOnStart=" + gsAutoSignin);
			gameHelper.l = gsAutoSignin;
			platformService.initialize();
		}
		game.setPurchasePlatformResolver(new AndroidPurchasePlatformResolver(this));
	}

    @Override
    protected void onStart() {
        super.onStart();
        // onStop() clears the activity reference, so it is restored on every start.
        gameHelper.e = this;
        gameHelper.f = getApplicationContext();
        gameHelper.b("onStart");
        gameHelper.a("onStart");
        if (gameHelper.l) {
        	if (gameHelper.j.isConnected()) {
        		Log.w("GameHelper", "GameHelper: client was already connected on onStart()");
        	} else {
        		gameHelper.b("Connecting client.");
        		gameHelper.b_3 = true;
        		gameHelper.j.connect();
        	}
        } else {
        	gameHelper.b("Not attempting to connect because mConnectOnStart=false");
        	gameHelper.b("Instead, reporting a sign-in failure.");
        	// Without auto sign-in, no connection is attempted. The failure callback fires after
        	// 1000 ms instead.
        	gameHelper.r.postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			gameHelper.a(false);
        		}
        	}, 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.b("onStop");
        gameHelper.a("onStop");
        // The client is disconnected whenever the activity stops. onStart() reconnects it if auto
        // sign-in is on.
        if (gameHelper.j.isConnected()) {
        	gameHelper.b("Disconnecting client due to onStop");
        	gameHelper.j.disconnect();
        } else {
        	gameHelper.b("Client already disconnected when we got onStop.");
        }
        gameHelper.b_3 = false;
        gameHelper.c = false;
        gameHelper.e = null;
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
        gameHelper.b(new StringBuilder("onActivityResult: req=").append(request == 9001 ? "RC_RESOLVE" : String.valueOf(request))
        		.append(", resp=").append(b.a(response)).toString());
        if (request != 9001) {
        	gameHelper.b("onActivityResult: request code not meant for us. Ignoring.");
        } else {
        	gameHelper.c = false;
        	if (!gameHelper.b_3) {
        		gameHelper.b("onActivityResult: ignoring because we are not connecting.");
        	} else if (response == -1) {
        		gameHelper.b("onAR: Resolution was RESULT_OK, so connecting current client again.");
        		gameHelper.b();
        	} else if (response == 10001) {
        		gameHelper.b("onAR: Resolution was RECONNECT_REQUIRED, so reconnecting.");
        		gameHelper.b();
        	} else if (response == 0) {
        		gameHelper.b("onAR: Got a cancellation result, so disconnecting.");
        		gameHelper.d = true;
        		gameHelper.l = false;
        		gameHelper.m = false;
        		gameHelper.o = null;
        		gameHelper.b_3 = false;
        		gameHelper.j.disconnect();
        		int oldCancellations = gameHelper.c();
        		int cancellations = gameHelper.c();
        		// Preferences are private (mode 0). commit() writes synchronously, so the count
        		// survives an immediate process exit.
        		SharedPreferences.Editor editor = gameHelper.f.getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).edit();
        		// The stored count is the value read plus one.
        		editor.putInt("KEY_SIGN_IN_CANCELLATIONS", cancellations + 1);
        		editor.commit();
        		gameHelper.b("onAR: # of cancellations " + oldCancellations + " --> " + (cancellations + 1) + ", max " + gameHelper.w);
        		gameHelper.a(false);
        	} else {
        		gameHelper.b("onAR: responseCode=" + b.a(response) + ", so giving up.");
        		gameHelper.a(new a.b(gameHelper.n.getErrorCode(), response));
        	}
        }
    }
}
