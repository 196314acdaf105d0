/*
 * Handles map spinner selection for SelectMapActivity: it plays a scroll sound, stores the
 * position and its map id in GameState, then asks the owner to refresh its map view.
 */
package com.game;

import android.view.View;
import android.widget.AdapterView;

import com.zgame.ttfc1.R;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final SelectMapActivity owner;

    SpinnerSelectListener(SelectMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Selections arriving after the owner's finished flag is set change nothing and play no
        // sound.
        if (owner.finished) return;
        SoundPlayer.getInstance().playSound(R.raw.scroller_2d);
        GameState.GALLERY_ID = i;
        // The spinner position is stored as-is. The map index comes from ViewUtils.getMapId.
        GameState.MAP_ID = ViewUtils.getMapId(i);
        owner.refreshMapView();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
