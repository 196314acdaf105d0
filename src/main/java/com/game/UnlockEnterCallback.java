/*
 * Payment callback for the gold ticket: on success it turns on the big gold bonus and enters the
 * game.
 */
package com.game;

class UnlockEnterCallback extends PayCallback{
	SelectMapActivity outer;
	UnlockEnterCallback(SelectMapActivity outer){
		this.outer=outer;
	}
	@Override
	public void onComplete() {
		GoldRaceState.bigGoldAtStart = true;
		outer.enterGame();
	}
}
