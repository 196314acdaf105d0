/*
 * Help screen that shows help_activity and keeps the background music playing while it returns to
 * the previous screen.
 */
package com.game;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zgame.ttfc1.R;

public class HelpActivity extends BaseActivity {
    /**
     * Setting the flag before finish makes the following onPause skip pausing the music. Both the
     * back button and the back(View) handler route here.
     */
    private void back() {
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
        setContentView(R.layout.help_activity);
    }

    @Override
    protected void onPause() {
        GameLog.info("main activity on pause");
        Log.i("msg", "onPause()");
        if (!GameDataManager.keepMusicOnSwitch)
            AudioPlayer.getInstance().pauseMusic();
        super.onPause();
    }

    @Override
    protected void onResume() {
        GameLog.info("main activity on resume");
        Log.i("msg", "onResume()");
        super.onResume();
        GameState.updateScene(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus resumes the music if it stopped and clears the flag. A later pause that
        // does not go through back(), such as leaving the app, then pauses the music.
        if (hasFocus) {
            if (!AudioPlayer.getInstance().isPlaying())
                AudioPlayer.getInstance().resumeMusic();
            GameDataManager.keepMusicOnSwitch = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
