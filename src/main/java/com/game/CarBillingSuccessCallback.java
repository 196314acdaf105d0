/*
 * Payment callback that, on completion, unlocks the car at the stored index in the owning activity
 * and then shows a short toast.
 */
package com.game;

import android.widget.Toast;

class CarBillingSuccessCallback extends PayCallback {
    final CarSelectActivity owner;

    private final int carIndex;

    CarBillingSuccessCallback(CarSelectActivity owner, int carIndex) {
        this.owner = owner;
        this.carIndex = carIndex;
    }

    @Override
    public void onComplete() {
        this.owner.unlockCar(this.carIndex);
        Toast.makeText(this.owner, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
