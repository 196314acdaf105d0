/*
 * Holder of view references for the map selection screen, with no logic of its own; its public
 * fields stay null until something assigns them.
 */
package com.game;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MapSelectViews {
    
    public ImageView coverflow;
    
    public RelativeLayout bgImage;
    
    public ImageView select_map_ranking;
    
    public RelativeLayout select_map_map_lock;
    
    public RelativeLayout select_map_gold_wenhao;
    
    public RelativeLayout show_gold_time;
    
}
