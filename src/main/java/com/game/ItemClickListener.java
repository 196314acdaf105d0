package com.game;

import android.view.View;

/**
 * Opens the car dialog for option only while ViewUtils.isCarOwned(index) is false. Owned cars
 * ignore the click.
 */
class ItemClickListener implements View.OnClickListener {
    final CarSelectActivity panel;

    private final int index;

    private final int option;

    ItemClickListener(CarSelectActivity paramCarSelectActivity, int paramInt1, int paramInt2) {
        this.panel = paramCarSelectActivity;
        this.index = paramInt1;
        this.option = paramInt2;
    }

    @Override
    public void onClick(View paramView) {
        if (!ViewUtils.isCarOwned(this.index))
            this.panel.showCarDialog(this.option);
    }
}
