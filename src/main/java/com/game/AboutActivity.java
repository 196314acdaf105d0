/*
 * Shows the about layout and keeps the music going when the player backs out to the menu; any
 * other pause of this screen pauses the music.
 */
package com.game;

import android.os.Bundle;
import android.view.View;

import com.zgame.ttfc1.R;

/**
 * Says what the game is. Like HelpActivity: back returns to the menu and the music keeps playing
 * across the switch.
 */
public class AboutActivity extends BaseActivity {

    private void back() {
        // Set before finish() because onPause reads it to decide whether to pause the music.
        GameDataManager.keepMusicOnSwitch = true;
        finish();
    }

    public void back(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
    }

    @Override
    protected void onPause() {
        if (!GameDataManager.keepMusicOnSwitch)
            AudioPlayer.getInstance().pauseMusic();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!AudioPlayer.getInstance().isPlaying())
                AudioPlayer.getInstance().resumeMusic();
            // Cleared on regaining focus, so a later ordinary pause stops the music again.
            GameDataManager.keepMusicOnSwitch = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
