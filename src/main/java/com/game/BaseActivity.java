package com.game;

import android.app.Activity;

/**
 * Base of the menu screens.
 */
public class BaseActivity extends Activity {

    /** Whether the screen shows a splash first; the main menu turns it off. */
    protected boolean isSplashEnabled() {
        return true;
    }
}
