package com.game;

import android.view.View;

/**
 * Opens the car dialog for position only while ViewUtils.isCarOwned(carId) is false. Owned cars
 * ignore the click.
 */
class ItemClickListener implements View.OnClickListener {
    final CarSelectActivity activity;

    private final int carId;

    private final int position;

    ItemClickListener(CarSelectActivity activity, int carId, int position) {
        this.activity = activity;
        this.carId = carId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!ViewUtils.isCarOwned(this.carId))
            this.activity.showCarDialog(this.position);
    }
}
