package com.game;

import android.widget.Toast;

/**
 * On payment completion, unlocks car index first, then shows a short toast on the activity.
 */
class PurchaseSuccessCallback2 extends PayCallback {
    final CarSelectActivity owner;

    private final int index;

    PurchaseSuccessCallback2(CarSelectActivity paramCarSelectActivity, int paramInt1) {
        this.owner = paramCarSelectActivity;
        this.index = paramInt1;
    }

    @Override
    public void onComplete() {
        this.owner.unlockCar(this.index);
        Toast.makeText(this.owner, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
