/*
 * Positive-button handler for the car dialog: when the player can't afford the car it opens the
 * paid purchase, otherwise it buys with gold; either way the dialog then closes.
 */
package com.game;

import android.content.DialogInterface;

class CarBuyDialogClickListener implements DialogInterface.OnClickListener {

    final CarSelectActivity owner;
    private final int carIndex;

    CarBuyDialogClickListener(CarSelectActivity owner, int carIndex) {
        this.owner = owner;
        this.carIndex = carIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!ViewUtils.canAffordCar(carIndex))
            owner.showPurchaseDialog(carIndex);
        else
            owner.buyCar(carIndex);
        dialogInterface.dismiss();
    }
}
