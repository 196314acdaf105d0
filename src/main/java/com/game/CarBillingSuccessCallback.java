package com.game;

import android.widget.Toast;

/**
 * On payment completion, unlocks car index first, then shows a short toast on the activity.
 */
class CarBillingSuccessCallback extends PayCallback {
    final CarSelectActivity owner;

    private final int index;

    CarBillingSuccessCallback(CarSelectActivity paramCarSelectActivity, int paramInt1) {
        this.owner = paramCarSelectActivity;
        this.index = paramInt1;
    }

    @Override
    public void onComplete() {
        this.owner.unlockCar(this.index);
        Toast.makeText(this.owner, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
