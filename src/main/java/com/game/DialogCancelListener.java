/*
 * Negative-button handler for the car purchase dialog: clicking only dismisses the dialog, leaving
 * selection and game state untouched.
 */
package com.game;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final CarSelectActivity owner;

    DialogCancelListener(CarSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
