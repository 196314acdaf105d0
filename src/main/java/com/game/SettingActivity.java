/*
 * Settings screen with three pairs of options: sound, control mode and vibration. Each on/off
 * method swaps the two backgrounds, shows one state marker and hides the other, writes the
 * matching GameState field and saves player data at once. onCreate syncs the views from GameState
 * through these same methods, so opening the screen also saves. Going back sets keepMusicOnSwitch
 * so that onPause leaves the music running, and the flag is cleared again when a window regains
 * focus.
 */
package com.game;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.zgame.ttfc1.R;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.set_activity);

		// These must run after setContentView, because each one looks up its views by id and its
		// on/off method uses them straight away.
		initVoiceViews();
		initPorterViews();
		initVibrationViews();
	}

	private void initVoiceViews() {
		voiceOnText = findViewById(R.id.set_voice_on_text);
		voiceOffText = findViewById(R.id.set_voice_off_text);
		voiceOnState = findViewById(R.id.set_voice_on_state);
		voiceOffState = findViewById(R.id.set_voice_off_state);

		// Applying the stored state through showVoiceOn also calls playMusic, so opening settings
		// with sound on starts the game_2d track.
		if (GameState.isVoiceEnable) {
			showVoiceOn();
		} else {
			showVoiceOff();
		}

		voiceOnText.setOnClickListener(new SoundOnClickListener(this));

		voiceOffText.setOnClickListener(new SoundOffClickListener(this));
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Setting keepMusicOnSwitch before finish makes the onPause that follows skip pausing the
	 * music.
	 */
	private void back() {
		GameDataManager.keepMusicOnSwitch = true;
		this.finish();
	}

	/**
	 * Sound on enables effects and music, starts R.raw.game_2d, then records the choice and saves
	 * it.
	 */
	final void showVoiceOn() {
		voiceOnText.setBackgroundResource(R.drawable.set_on_ed);
		voiceOnState.setVisibility(View.VISIBLE);
		voiceOffText.setBackgroundResource(R.drawable.set_off);
		voiceOffState.setVisibility(View.INVISIBLE);

		SoundPlayer.getInstance().enable();
		com.game.AudioPlayer.getInstance().enableMusic();
		com.game.AudioPlayer.getInstance().playMusic(R.raw.game_2d, true);

		GameState.isVoiceEnable = true;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	/**
	 * Music is stopped before it is disabled; after that the flag is cleared and the setting
	 * saved.
	 */
	final void showVoiceOff() {
		voiceOnText.setBackgroundResource(R.drawable.set_on);
		voiceOnState.setVisibility(View.INVISIBLE);
		voiceOffText.setBackgroundResource(R.drawable.set_off_ed);
		voiceOffState.setVisibility(View.VISIBLE);

		SoundPlayer.getInstance().disable();
		com.game.AudioPlayer.getInstance().stopPlayback();
		com.game.AudioPlayer.getInstance().disableMusic();

		GameState.isVoiceEnable = false;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	private void initPorterViews() {
		porterText = findViewById(R.id.set_poter_text);
		porterState = findViewById(R.id.set_poter_state);
		touchText = findViewById(R.id.set_touch_text);
		touchState = findViewById(R.id.set_touch_state);

		// Mode 0 selects the power option and any other value selects touch, which writes
		// OperationMode back as 1, so a stored 2 is saved as 1.
		if (GameState.OperationMode == 0) {
			setPowerOn();
		} else {
			setTouchOn();
		}

		porterText.setOnClickListener(new PowerOnClickListener(this));
		touchText.setOnClickListener(new TouchOptionClickListener(this));
	}

	final void setPowerOn() {
		porterText.setBackgroundResource(R.drawable.set_power_ed);
		porterState.setVisibility(View.VISIBLE);
		touchText.setBackgroundResource(R.drawable.set_touch);
		touchState.setVisibility(View.INVISIBLE);

		GameState.OperationMode = 0;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	final void setTouchOn() {
		porterText.setBackgroundResource(R.drawable.set_power);
		porterState.setVisibility(View.INVISIBLE);
		touchText.setBackgroundResource(R.drawable.set_touch_ed);
		touchState.setVisibility(View.VISIBLE);

		GameState.OperationMode = 1;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	private void initVibrationViews() {
		vibOnText = findViewById(R.id.set_vib_on_text);
		vibOffText = findViewById(R.id.set_vib_off_text);
		vibOnState = findViewById(R.id.set_vib_on_state);
		vibOffState = findViewById(R.id.set_vib_off_state);

		// Startup uses applyVibrationOn rather than setVibrationOn, so the screen shows the state
		// without making the device vibrate.
		if (GameState.isVibEnable) {
			applyVibrationOn();
		} else {
			setVibrationOff();
		}

		vibOnText.setOnClickListener(new VibrationOnClickListener(this));

		vibOffText.setOnClickListener(new VibrationOffClickListener(this));
	}

	final void setVibrationOn() {
		vibOnText.setBackgroundResource(R.drawable.set_on_ed);
		vibOnState.setVisibility(View.VISIBLE);
		vibOffText.setBackgroundResource(R.drawable.set_off);
		vibOffState.setVisibility(View.INVISIBLE);

		// Posting to the decor view runs VibrateRunnable later on the UI thread, after this
		// handler returns.
		this.getWindow().getDecorView().post(new VibrateRunnable(this));

		GameState.isVibEnable = true;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	private void applyVibrationOn() {
		vibOnText.setBackgroundResource(R.drawable.set_on_ed);
		vibOnState.setVisibility(View.VISIBLE);
		vibOffText.setBackgroundResource(R.drawable.set_off);
		vibOffState.setVisibility(View.INVISIBLE);

		GameState.isVibEnable = true;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	final void setVibrationOff() {
		vibOnText.setBackgroundResource(R.drawable.set_on);
		vibOnState.setVisibility(View.INVISIBLE);
		vibOffText.setBackgroundResource(R.drawable.set_off_ed);
		vibOffState.setVisibility(View.VISIBLE);

		GameState.isVibEnable = false;
		GameDataManager.savePlayerData(this.getApplicationContext());
	}

	/**
	 * This overload takes a View, matching the signature Android uses for XML onClick handlers;
	 * both routes end in the same back logic.
	 */
	public void back(View view) {
		back();
	}

	private View voiceOnText, voiceOffText, voiceOnState, voiceOffState;
	private View porterText, porterState, touchText, touchState;
	private View vibOnText, vibOffText, vibOnState, vibOffState;

	@Override
	protected void onPause() {
		GameLog.info("main activity on pause");
		Log.i("msg", "onPause()");

		// When the pause comes from back(), the flag is set and music keeps playing into the next
		// screen; any other pause pauses the music.
		if (!GameDataManager.keepMusicOnSwitch) {
			com.game.AudioPlayer.getInstance().pauseMusic();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		GameLog.info("main activity on resume");
		Log.i("msg", "onResume()");

		super.onResume();
		GameState.updateScene(this);
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			// On regaining focus, music resumes only if it is not already playing, and the back
			// flag is cleared so later pauses pause music again.
			if (!com.game.AudioPlayer.getInstance().isPlaying()) {
				com.game.AudioPlayer.getInstance().resumeMusic();
			}

			GameDataManager.keepMusicOnSwitch = false;
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}

}
