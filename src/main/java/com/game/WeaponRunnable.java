/*
 * Runs on the view thread when WeaponManager posts it after the player's weapon hits. Action 1
 * (missile) pauses hints, action 2 (mine) stops them, and any other value does nothing.
 */
package com.game;

class WeaponRunnable implements Runnable {
    final WeaponManager owner;
    private final int action;
    
    WeaponRunnable(WeaponManager manager, int action) {
        this.owner = manager;
        this.action = action;
    }
    
    @Override
    public void run() {
        switch(this.action) {
            case 1:
                GameViewManager.getInstance().pauseHints();
                break;
            case 2:
                GameViewManager.getInstance().stopHints();
        }
        
    }
}
