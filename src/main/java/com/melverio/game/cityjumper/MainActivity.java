/*
 * Hosts the game in a RelativeLayout holding a GL view plus ad and username overlays, and runs a
 * state machine in which setState picks the PausableTimer scene the GL view draws and applies each
 * state's ad, music and overlay changes. Touches and the back key are routed by the current state
 * to the menu, stop button, help, game-over or pause buttons, and the ids of released buttons go
 * to the matching on...Click handler. Menus, help and game objects are built on first need and
 * then reused; later startNewGame calls replace only the GameScene. The static sound controller is
 * reached by other classes through playSound.
 */
package com.melverio.game.cityjumper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adview.AdViewLayout;
import com.melverio.api.promptclient.more.MoreGames;
import com.melverio.api.promptclient.share.ShareAssets;
import com.melverio.api.promptclient.share.ShareHelper;
import com.melverio.api.scoreclient.ui.ScoreSubmitListener;
import com.melverio.api.scoreclient.ui.ScoreUi;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.cityjumper.actor.FlashBar;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.cityjumper.common.AdBanner;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.config.AppInit;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.PausableTimer;
import com.melverio.game.opengl.ResourceLoader;
import com.melverio.game.opengl.ui.TouchButton;
import com.melverio.game.opengl.ui.TouchHandler;
import com.melverio.game.sound.SettingsStore;
import com.melverio.game.sound.SoundController;
import com.melverio.game.sound.SoundData;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.kuguo.ad.KuguoAdsManager;

public class MainActivity extends Activity implements ScoreSubmitListener {
	
	/**
	 * Static so playSound works without an activity reference; it stays null until onCreate
	 * creates it at the end of setup.
	 */
	private static SoundController soundPlayer;
	
	/**
	 * Array sizes: menuButtons slot 5 holds whichever task button is showing, and gameOverButtons
	 * slot 0 switches between the submit and leaderboard buttons.
	 */
	private static int menuButtonCount = 6;

	private static int gameOverButtonCount = 4;

	private static int pauseButtonCount = 3;

	/**
	 * Current screen; onTouchEvent and onKeyDown both switch on it, so it must match the scene
	 * handed to glView.
	 */
	private GameState state;

	private GL2DView glView;

	private HelpScreen helpScreen;

	private ResultScreen taskScreen;

	private SpriteSheetList atlas;

	private TouchHandler buttonManager;

	/**
	 * Null until the first startNewGame; the stop, game-over and pause buttons are built alongside
	 * that first scene.
	 */
	GameScene game;

	private LoadingScreen loadingScreen;

	private ResourceLoader textureLoader;
	
	private FlashBar flashBar;
	
	private TouchButton gameStopButton;

	private TouchButton[] menuButtons;
	private TouchButton[] gameOverButtons;
	private TouchButton[] pauseButtons;
	private TouchButton rockButton;
	private TouchButton scoreButton;
	private TouchButton musicButton;
	private TouchButton taskRightButton;
	private TouchButton taskLeftButton;
	
	private TaskManager taskManager;

	/**
	 * Passed to HelpScreen.onHelpDismissed on the first touch in the help state.
	 */
	private boolean helpFromStart;
	
	UsernameEdit usernameEdit;
	
	/**
	 * Stays false until initMenu has built the menu buttons; onTouchEvent swallows cover touches
	 * until then.
	 */
	private boolean menuReady;

	/**
	 * Display density, stored by setupRootLayout and used by layoutOverlays to size the username
	 * field's text and padding.
	 */
	private float density;

	private Handler handler;

	private RelativeLayout rootLayout;

	private FrameLayout.LayoutParams rootParams;

	/**
	 * The handler exists before onCreate, so scenes built during onCreate can receive it.
	 */
	public MainActivity() {
		handler = new MainHandler(this);
	}
	public void startAds()
	   {

	      KuguoAdsManager adsManager = KuguoAdsManager.getInstance();
	     
	      adsManager.setCooId(this, "YOUR_KUGUO_COO_ID");
	   
		   adsManager.receivePushMessage(this, true);
	
	      adsManager.showKuguoSprite(this, 0);
	 
	
	      AdViewLayout adview = new AdViewLayout(this,
					"YOUR_ADVIEW_KEY");					
					RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adview.setGravity(Gravity.CENTER);
						  // addContentView adds the ad beside the content set by setContentView,
						  // so this must run after setContentView or the ad would be replaced.
						  this.addContentView(adview, params);
	         
	   }
	
	/**
	 * A no-op until onCreate has created the sound controller, so callers need no null check.
	 */
	public static void playSound(SoundData sound) {
		if (soundPlayer != null)
			soundPlayer.play(sound);
	}

	private void startMusic() {
		soundPlayer.play(SoundEffects.backgroundMusic);
	}
	
	private void showPausePanel() {
		game.pauseGame();
	}

	/**
	 * game.pause stops the scene timer, setState switches to the pause buttons and scene, and
	 * pauseGame on the scene then shows its pause panel.
	 */
	private void pauseGame() {
		game.pause();
		setState(GameState.gamestop);
		soundPlayer.pause(SoundEffects.backgroundMusic);
		showPausePanel();
	}

	/**
	 * State is not changed here; the scene's own resumeGame takes over after the timer and music
	 * restart.
	 */
	private void resumeGame() {
		game.resume();
		startMusic();
		game.resumeGame();
	}

	/**
	 * Writes only on a new high: with 120 stored and a score of 95, the stored value is kept.
	 */
	final void saveBestScore() {
		long score = game.getScore();
		if (GamePrefs.getScore(this) < score) {
			GamePrefs.setScore(this, score);
		}
	}

	/**
	 * Each branch plays the click sound before acting; the ids come from releaseTouches on
	 * menuButtons.
	 */
	private void onMenuClick(int buttonId) {
		switch (buttonId) {
		case R.id.game_start:
			playSound(SoundEffects.btnClickSound);
			startGame();
			break;
		case R.id.game_score:
			playSound(SoundEffects.btnClickSound);
			ScoreUi.showScores(MainActivity.this, AdBanner.instance,	0, true);
			break;
		case R.id.game_more:
			playSound(SoundEffects.btnClickSound);
			MoreGames.show(MainActivity.this, AdBanner.instance);
			break;
		case R.id.game_help:
			playSound(SoundEffects.btnClickSound);
			helpFromStart = false;
			showHelp();
			break;
		case R.id.game_share:
			playSound(SoundEffects.btnClickSound);
			ShareHelper.shareImage(
					MainActivity.this, 
					ShareAssets.prepare(MainActivity.this, "drawable/imgs_480_800/share.jpg")
					);
			break;
		case R.id.game_task_r:
			playSound(SoundEffects.btnClickSound);
			// Both task branches empty slot 5; only setTaskButton or a first initMenu fills it
			// again.
			taskScreen.slideOpen();
			menuButtons[5] = null;
			break;
		case R.id.game_task_l:
			playSound(SoundEffects.btnClickSound);
			taskScreen.slideClose();
			menuButtons[5] = null;
			break;
		}
	}

	/**
	 * Retry and menu end the current run, so both save the best score and advance the task level
	 * first; play only resumes.
	 */
	private void onPauseMenuClick(int buttonId) {
		switch (buttonId) {
		case R.id.pause_retry:
			saveBestScore();
			TaskManager.advanceLevel(this);
			playSound(SoundEffects.btnClickSound);
			startNewGame();
			break;
		case R.id.pause_play:
			playSound(SoundEffects.btnClickSound);
			resumeGame();
			break;
		case R.id.pause_menu:
			saveBestScore();
			TaskManager.advanceLevel(this);
			playSound(SoundEffects.btnClickSound);
			setState(GameState.cover);
			break;
		}
	}

	/**
	 * The first Start goes through the help screen. helpFromStart is true here, and false when help is
	 * opened from the menu.
	 */
	private void onHelpResult(boolean showed) {
		if (!showed) {
			helpFromStart = true;
			setState(GameState.help);
			helpScreen.markHelpShown();
		} else {
			startNewGame();
		}
	}
	
	/**
	 * Submitting passes this activity as listener, so onScoreSubmitted can then swap slot 0 to the
	 * leaderboard button.
	 */
	private void onGameOverClick(int buttonId) {
		switch (buttonId) {
		case R.id.gameover_retry:
			playSound(SoundEffects.btnClickSound);
			startNewGame();
			break;
		case R.id.gameover_score:
			playSound(SoundEffects.btnClickSound);
			ScoreUi.showScores(this, AdBanner.instance, 0, true);
			break;
		case R.id.gameover_rock:
			playSound(SoundEffects.btnClickSound);
			ScoreUi.submitScore(this, AdBanner.instance, 
					0, 
					game.getScore(), this
			);
			
			break;
		case R.id.gameover_more:
			playSound(SoundEffects.btnClickSound);
			MoreGames.show(this, AdBanner.instance);
			break;	
		case R.id.gameover_share:
			playSound(SoundEffects.btnClickSound);
			
			ShareHelper.shareScore(
					this, 
					String.valueOf(game.getScore()), 
					GameApplication.categories[0], 
					ShareAssets.prepare(this, "drawable/imgs_480_800/share.jpg")
					
			);
			
			break;
			
		}

	}

	/**
	 * Pauses only a running game, so a second tap while paused does nothing.
	 */
	private void onGameStopClick(int buttonId) {
		switch (buttonId) {
		case R.id.game_stop:
			if (!game.isPaused()) {
	            pauseGame();
	            playSound(SoundEffects.btnClickSound);
	          
			}
			break;
		}

	}

	/**
	 * Sizes the root layout to the raw display and sets the small-screen flag when the shorter
	 * side is under 480 pixels, e.g. 320x480 gives true and 480x800 gives false.
	 */
	private void setupRootLayout() {
		
	    RelativeLayout mainLayout = new RelativeLayout(this);

	    Display d = getWindowManager().getDefaultDisplay(); 
       
	    float width = d.getWidth(); 
	    float height = d.getHeight();
	    
	    if (Math.min(width, height) < 480.0F) {
	    		    
		    GameConfig.isSmallScreen = true;
		    
	    }else{
	    	GameConfig.isSmallScreen = false;
 
	    }

	   
	    
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		      d.getWidth(),
		      d.getHeight());
	       
	  
	    mainLayout.setLayoutParams(params);
	    setContentView(mainLayout);

	    startAds();
	    
	    // Kept so layoutOverlays can resize the root layout once GameConfig screen sizes are
	    // known.
	    rootLayout = mainLayout;
	    rootParams = params;
        
	    DisplayMetrics metrics = new DisplayMetrics();
	    d.getMetrics(metrics);
	    density = metrics.density;
	    
	  }
	
	final void layoutOverlays() {
		
		// Ratio between the real screen width and the design width
		float scale = GameConfig.screenWidth / GameConfig.designWidth;
		
		// Region 181 gives the size of the overlay container; the username field below is placed
		// by fractions of it.
		float adHeight = atlas.getRegion(181).height * scale;
		float adWidth = atlas.getRegion(181).width * scale;

		
		rootParams.height = (int) GameConfig.screenHeight;
		rootParams.width = (int) GameConfig.screenWidth;
        rootLayout.setLayoutParams(rootParams);

      
        RelativeLayout adClipContainer =
    		new RelativeLayout(this);
        
        android.widget
        	.RelativeLayout
        	.LayoutParams adParams =
        		new android.widget
        		.RelativeLayout
        		.LayoutParams(
        				(int) (adWidth),
        				(int) (adHeight)
        		);
        
        // Centres the container: a 720 screen and 556 container give a 82 margin; bottomMargin
        // converts the design-space bottom offset into screen pixels.
        adParams.leftMargin =
    		(int) ((GameConfig.screenWidth - adParams.width) / 2f);
        adParams.bottomMargin =
    		(int) (GameConfig.bottomOffset * GameConfig.designHeight / 800f * scale);
        // ALIGN_PARENT_BOTTOM makes bottomMargin count up from the bottom edge.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        rootLayout.addView(
    		adClipContainer,
    		adParams
        );

        
        Typeface font =
        	Typeface.createFromAsset(
    			getAssets(),
    			"fonts/avgr65w.ttf"
    	);
        
        usernameEdit = 
    		new UsernameEdit(this);
        
        // The field's height, width and margins are fixed fractions of the container, so the field
        // tracks the container at any scale.
        float editHeight = adHeight * 0.10135135f;
       
        android.widget.RelativeLayout.LayoutParams editParams =
    		new android.widget.RelativeLayout.LayoutParams(
				(int) (adWidth * 0.4851752f),
				(int) (editHeight)
    		);
        editParams.leftMargin =
    		(int) (adWidth * 0.39892185f);
        editParams.bottomMargin =
    		(int) (adHeight * 0.7184685f);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        adClipContainer.addView(
    		usernameEdit,
    		editParams
        );
        
        usernameEdit.setId(R.id.username_edit);
        
        usernameEdit.setSingleLine(true);
                // Vertical padding is a quarter and text size half of editHeight divided by
                // density, so both shrink on denser screens.
                usernameEdit.setPadding(
    		(int) (5 * scale), 
    		(int) (editHeight / density / 4f), 
    		(int) (scale * 5), 
    		(int) (editHeight / density / 4f)
        );
        
		usernameEdit.setTextSize(
    		editHeight / density / 2f
		);
		
        usernameEdit.setGravity(Gravity.BOTTOM);
        usernameEdit.setTextColor(
    		Color.WHITE
        );
        usernameEdit.setTypeface(
    		font
        );
        usernameEdit.setBackgroundColor(
    		Color.TRANSPARENT
        );
        // Hidden at start; setState hides it again on entering the game and the menu.
        usernameEdit.setVisibility(View.GONE);
		
		AdView adView = 
			new AdView(
				this,
				AdSize.BANNER, 
				"YOUR_ADMOB_PUBLISHER_ID"
		);
		adView.setId(R.id.ad_area);
		
		
		// showAd and hideAd find this view through the R.id.ad_area id set above.
		rootLayout.addView(adView);
		
		RelativeLayout.LayoutParams params =
			(RelativeLayout.LayoutParams) adView.getLayoutParams();
		
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		
		params.bottomMargin = 0;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);
        
		showAd();
        
	}

	/**
	 * Order matters: the texture loader must exist before LoadingScreen, whose constructor reads
	 * it through getTextureLoader, and the atlas before the TouchHandler that uses it.
	 */
	private void initGameObjects() {
		helpFromStart = false;
		menuReady = false;

		this.textureLoader = new ResourceLoader();

		this.atlas = new SpriteSheetList();
		this.buttonManager = new TouchHandler(atlas, textureLoader);

		this.loadingScreen = new LoadingScreen(this, atlas, handler);

		this.state = GameState.loading;

		

		this.taskManager = new TaskManager(this);
		this.flashBar = new FlashBar(atlas, this);
	}

	/**
	 * Needs rootLayout from setupRootLayout and loadingScreen from initGameObjects, so onCreate
	 * calls it after both.
	 */
	private void initGLView() {
		this.glView = new GL2DView(this);
		rootLayout.addView(glView, new RelativeLayout.LayoutParams(
		      RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        
		glView.setScene(loadingScreen, atlas);

		this.state = GameState.loading;

	}
	
	private void showAd() {
		AdBanner.showAd(this);
		findViewById(R.id.ad_area).setVisibility(View.VISIBLE);
	}
	
	private void hideAd() {
		findViewById(R.id.ad_area).setVisibility(View.GONE);
	}
	
	private void hideUsernameEdit() {
		findViewById(R.id.username_edit).setVisibility(View.GONE);
	}

	/**
	 * Routes through onHelpResult: if help was never shown it goes to help first, otherwise
	 * straight to a new game.
	 */
	private void startGame() {
		onHelpResult(GamePrefs.isHelpShowed(this));
	}

	private void showHelp() {
		setState(GameState.help);
		helpScreen.markHelpShown();
	}
	public TouchButton getMusicButton() {
		
		
		return musicButton;
	}
	/**
	 * Chooses the scene for the new state and always hands it to glView at the end; for cover,
	 * initMenu runs first so taskScreen is non-null when picked.
	 */
	public void setState(GameState state) {

		PausableTimer gameScene = null;

		this.state = state;

		switch (state) {
		case loading:
			gameScene = loadingScreen;

			break;
		case cover:
			initMenu();
			gameScene = taskScreen;

			break;
		case game:
			gameScene = game;

			hideAd();
			hideUsernameEdit();
			startMusic();

			break;
		case gameover:
			showAd();
			// falls through: the game scene stays visible behind the game over panel
            
		case gamestop:
			gameScene = game;

			soundPlayer.pause(SoundEffects.backgroundMusic);

			break;
		case help:
			hideAd();

			initHelp();
			gameScene = helpScreen;
			
			break;
		}

		glView.setScene(gameScene, atlas);

	}

	/**
	 * A null username or one accepted by checkUsername swaps slot 0 from the submit button to the
	 * leaderboard button; startNewGame puts the submit button back.
	 */
	@Override
	public void onScoreSubmitted(String username) {

		// Swap the submit button for the leaderboard button
		if (username == null || usernameEdit.checkUsername(username)) {

			gameOverButtons[0] = scoreButton;
			
			System.err.println("swap btn score");
			
		}

	
	}
	public void setTaskButton(boolean isLeft){
		
		if (isLeft){
			menuButtons[5] = taskLeftButton;
		} else {
			menuButtons[5] = taskRightButton;	
		}
	}
	
	public UsernameEdit getUsernameEdit() {
		return usernameEdit;
	}
	public TaskManager getTaskManager() {
		return taskManager;
	}
	public FlashBar getFlashBar() {
		return flashBar;
	}

	/**
	 * The first call builds every menu button and the result screen; later calls only reload
	 * sprites, reset its offset and show the ad. Button coordinates are in a 480x800 design space.
	 */
	public void initMenu() {
	
		if (taskScreen != null) {
	
		
			taskScreen.reloadSprites();
			
		

			taskScreen.setOffset(68, 100);
			
			showAd();
			hideUsernameEdit();

		} else {

			musicButton = new TouchButton();
			musicButton.setup(
				117, 
				543, 
				textureLoader.loadSprite(this.atlas, 18),
				textureLoader.loadSprite(this.atlas, 17),
				R.id.game_music, 
				480,
				800
		
			);

			// The music button's pressed look and GameConfig.soundEnabled both follow the stored
			// setting.
			if (SettingsStore.isMusicOn(this)) {
				musicButton.press();
				GameConfig.soundEnabled = true;
			} else {
				musicButton.release();
				GameConfig.soundEnabled = false;
			}

			this.menuButtons = new TouchButton[menuButtonCount];
			
			menuButtons[0] = buttonManager.createButtonFromRight(
				480,
				469,
				7,
				8, 
				R.id.game_start, 
				480,
				800
			);
			
			menuButtons[1] = buttonManager.createButtonFromRight(
				480,
				407,
				3,
				4, 
				R.id.game_help, 
				480,
				800
			);
			
		

			menuButtons[2] = buttonManager.createButtonFromRight(
				480,
				345,
				9,
				10, 
				R.id.game_score, 
				480,
				800
			);
			
			menuButtons[3] = buttonManager.createButtonFromRight(
				480,
				283,
				5,
				6, 
				R.id.game_more, 
				480,
				800
			);
			
			
		      
			menuButtons[4] = buttonManager.createButtonFromTop(
				0,
				800,
				11, 
				11, 
				R.id.game_share, 
				480,
				800
			);
			
			taskRightButton = buttonManager.createButtonFromRight(
					55,
					100,
					
					12,
					13, 
					R.id.game_task_r, 
					480,
					800
				);
			taskLeftButton = buttonManager.createButtonFromRight(
					467,
					100,
					
					14,
					15,
					R.id.game_task_l,
					480,
					800
				);

			// Slot 5 starts as whichever task button matches the stored task-board setting.
			if (GamePrefs.isTaskBoard(this)){
				menuButtons[5] = taskLeftButton;
			}else{
				
				menuButtons[5] = taskRightButton;	
			}
					

			taskScreen =
				new ResultScreen(this, atlas, handler);
			
							
				taskScreen.reloadSprites();

				taskScreen.setOffset(65, 100);
				// Posts msg_setContent to the main handler, then opens the menu to touches.
				handler.sendMessage(
					handler.obtainMessage(
						R.id.msg_setContent
				));

				menuReady =
					true;


		}
	}

	public void initHelp() {
		if (helpScreen == null) {
			this.helpScreen =
				new HelpScreen(this, atlas, handler);
		}
	}

	public ResourceLoader getTextureLoader() {
		return textureLoader;
	}

	/**
	 * All game-over buttons sit on one row starting at the left edge of the centred region-181
	 * panel; e.g. a 480 design width and a 370-wide panel start x at 55.
	 */
	public void initGameOverButtons() {
		this.gameOverButtons = new TouchButton[gameOverButtonCount];
		
		float gameOverX = (GameConfig.designWidth / 2.0F) - (atlas.getRegion(181).width / 2.0F);
		float gameOverY = (GameConfig.bottomOffset * GameConfig.designHeight) / 800.0F;
		
		// The score and submit buttons share the same position because they take turns in slot 0.
		scoreButton = buttonManager.createButton(
			gameOverX, 
			gameOverY, 
			142,
			143, 
			R.id.gameover_score, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
		rockButton = buttonManager.createButton(
			gameOverX, 
			gameOverY, 
			132,
			133, 
			R.id.gameover_rock, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
		gameOverButtons[0] = rockButton;
		
		// Each next button is moved right by the width of the previous button's region.
		gameOverX += atlas.getRegion(134).width;
		
		gameOverButtons[1] = buttonManager.createButton(
			gameOverX, 
			gameOverY, 
			140,
			141, 
			R.id.gameover_retry, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
		gameOverX += atlas.getRegion(140).width;
		
		gameOverButtons[2] = buttonManager.createButton(
			gameOverX, 
			gameOverY, 
			136,
			137, 
			R.id.gameover_more, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
		 gameOverX = 
			(GameConfig.designWidth / 2.0F) - 
			(atlas.getRegion(181).width / 2.0F);
		
		// The share button sits at fixed fractions of the panel's width and height, measured from
		// the panel's left edge and bottom offset.
		float shareX = 
			gameOverX +
			atlas.getRegion(181).width * 0.7439353f;
		
		float shareY = 
			gameOverY +
			atlas.getRegion(181).height * 0.19594595f;
		gameOverButtons[3] = buttonManager.createButton(
				shareX, 
				shareY, 
				336,
				336,
				R.id.gameover_share, 
				GameConfig.designWidth,
				GameConfig.designHeight
			);
	}

	/**
	 * Three buttons start a fixed fraction inside the centred region-298 panel and are spaced by
	 * about 0.307 of its width; a 371-wide panel gives a 24 inset and a step of 114.
	 */
	public void initPauseButtons() {
		this.pauseButtons = new TouchButton[pauseButtonCount];
		
		float pauseWidth =
			atlas.getRegion(298).width;
		
		float pauseX =
			(GameConfig.designWidth / 2.0F) - (pauseWidth / 2.0F);
		
		float pauseMenuHeight = 
			atlas.getRegion(298).height;
		
		float pauseY = 
			(GameConfig.topOffset * GameConfig.designHeight) / 800.0F;
			
		pauseY += pauseMenuHeight * 0.028901733f;
		pauseX += pauseWidth * 0.06469002f;
		
		pauseButtons[0] = buttonManager.createButton(
			pauseX, 
			pauseY, 
				182,
				183, 
			R.id.pause_menu, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
		pauseX += pauseWidth * 0.30727762f;
		
		pauseButtons[1] = buttonManager.createButton(
			pauseX, 
			pauseY, 
				186,
				187, 
			R.id.pause_retry, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
		pauseX += pauseWidth * 0.30727762f;
		
		pauseButtons[2] = buttonManager.createButton(
			pauseX, 
			pauseY, 
				184,
				185, 
			R.id.pause_play, 
			GameConfig.designWidth,
			GameConfig.designHeight
		);
		
	}

	public TouchButton[] getMenuButtons() {
		return menuButtons;
	}
	
	public TouchButton getGameStopButton() {
		return gameStopButton;
	}

	public TouchButton[] getGameOverButtons() {

		return gameOverButtons;
	}

	public TouchButton[] getPauseButtons() {

		return pauseButtons;
	}

	public TouchHandler getButtonManager() {
		return buttonManager;
	}

	/**
	 * The first call builds the stop, game-over and pause buttons; later calls put the submit
	 * button back in slot 0, since onScoreSubmitted may have swapped it. Each call makes a fresh
	 * GameScene and enters the game state, which hides the ads and starts music.
	 */
	public void startNewGame() {

		if (game == null) {
			this.gameStopButton = buttonManager
					.createButton(
							
							GameConfig.designWidth - atlas.getRegion(300).width, 
							0,
							300,
							301, 
							R.id.game_stop,
							GameConfig.designWidth,
							GameConfig.designHeight
					);

			initGameOverButtons();
			initPauseButtons();

		} else {
			game = null;
			gameOverButtons[0] = rockButton;
		}


		game =
			new GameScene(
				this, 
				handler,
				atlas,
				taskManager
		);


		setState(GameState.game);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
    		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().setFlags(
    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        
        AppInit.init(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
     
         
       // setupRootLayout must come before initGLView, which adds the GL view to rootLayout; the
       // sound controller is created last, so playSound does nothing before that.
       setupRootLayout();
        initGameObjects();
        initGLView();
         
        soundPlayer = SettingsStore.createSoundController(this, SoundEffects.allSounds);
    
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		switch (id) {
		// Id 1111 builds the score client's dialog; any other id falls back to the platform
		// default.
		case 1111:
			dialog = ScoreUi.createDialog(this, null);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;

		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on the cover exits; in game the first press pauses and a press while paused saves
		// the best score and exits; help, game over and pause return to the cover. Other states
		// and keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (this.state) {
			case cover:

				finish();
				return true;
			case game:
				if (!game.isPaused()) {
					pauseGame();
				} else {
					saveBestScore();
					finish();
				}
				return true;
			case help:
			case gameover:
			case gamestop:

				setState(GameState.cover);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Advances the task level on every pause and pauses a running game so it comes back on the
	 * pause panel.
	 */
	@Override
	public void onPause() {
		super.onPause();

		TaskManager.advanceLevel(this);

		if (this.state == GameState.game) {

			if (!game.isPaused()) {
				pauseGame();
			}
		}

		if (glView != null) {
			glView.onPause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (glView != null) {
			glView.onResume();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Each button set follows the same pattern: handleTouches on down, checkTouches on move, and
	 * releaseTouches on up, which returns the hit id or -1.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != null) {
			switch (state) {
			case cover:

				// Touches are consumed but ignored until initMenu has built the buttons.
				if (!menuReady) {
					return true;
				}
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:

					buttonManager.checkTouches(menuButtons, event);

					break;
				case MotionEvent.ACTION_DOWN:

					// Toggle music on/off when the music button is hit
					if (musicButton.hitTest(event) != -1) {
						playSound(SoundEffects.btnClickSound);
						
						if (SettingsStore.isMusicOn(this)) {
							musicButton.release();
							SettingsStore.setMusicOn(this, false);
							GameConfig.soundEnabled = false;
						} else {
							musicButton.press();
							SettingsStore.setMusicOn(this, true);
							GameConfig.soundEnabled = true;
						}
					
						
						return true;
					}
					
					buttonManager.handleTouches(menuButtons, event);
					
					break;

				case MotionEvent.ACTION_UP:
					int btnId = buttonManager.releaseTouches(menuButtons, event);

					if (btnId != -1) {
						onMenuClick(btnId);
					}

					break;

				}
				break;
			case game:
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:
					
						
					
					// In game only the stop button is tracked; other touches never reach a button
					// array.
					buttonManager.checkTouch(gameStopButton, event);
					
					
					break;

				case MotionEvent.ACTION_DOWN:
					
					// A touch outside the stop button is passed on to the game
					if ( buttonManager.handleTouch(gameStopButton, event) != TouchHandler.RESULT_NONE) {
						
						return true;
					}
					
					// Starts a jump, with its sound, when the climber can jump.
					jump();
					
					break;

				case MotionEvent.ACTION_UP:

					int btnId = buttonManager.releaseTouch(gameStopButton,
							event);

					if (btnId != -1) {
						onGameStopClick(btnId);
					}

					break;

				}
				break;
			case help:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Any touch ends help; helpFromStart tells the help screen whether the player
					// came from Start.
					helpScreen.onHelpDismissed(helpFromStart);

					return true;
				}
				break;

			case gameover:

				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:
					buttonManager.checkTouches(gameOverButtons, event);

					break;
				case MotionEvent.ACTION_DOWN:
					buttonManager.handleTouches(gameOverButtons, event);
					break;
				case MotionEvent.ACTION_UP:
					int btnId = buttonManager.releaseTouches(gameOverButtons,
							event);

					if (btnId != -1) {
						onGameOverClick(btnId);
					}

					break;

				}

				break;
			case gamestop:
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:
					buttonManager.checkTouches(pauseButtons, event);

					break;
				case MotionEvent.ACTION_DOWN:
					buttonManager.handleTouches(pauseButtons, event);

					break;
				case MotionEvent.ACTION_UP:
					int btnId = buttonManager.releaseTouches(pauseButtons,
							event);

					if (btnId != -1) {
						onPauseMenuClick(btnId);
					}

					break;

				}
				break;

			}
		}
		// Touches not consumed above, and all touches in the loading state, get the default
		// handling.
		return super.onTouchEvent(event);
	}

	/**
	 * The jump sound plays only when the scene reports that a jump started.
	 */
	public void jump() {
	
		 if (game.jump()) {
				playSound(SoundEffects.jumpSound);
			
		}
	}

}
