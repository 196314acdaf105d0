package com.game;

import android.widget.Toast;

class LapTimeToast implements Runnable {
    final RankingReporter owner;
    
    LapTimeToast(RankingReporter reporter) {
        this.owner = reporter;
    }
    
    @Override
    public void run() {
        // Shows the lap just completed; getCircleTime takes a zero-based index, hence lap - 1.
        int lap = this.owner.playerScore.getLapIndex();
        Toast.makeText(this.owner.getGameContext().getContext(), "第" + lap + "圈成绩： " + Race.formatTime(this.owner.playerScore.getCircleTime(lap - 1)), Toast.LENGTH_LONG).show();
    }
}
