package com.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialized snapshot of GameState. No serialVersionUID is declared, so changing fields makes
 * older saves fail to load, and defaults are then used.
 */
public class PlayerData implements Serializable {

    public int mAttrace;

    public boolean Guide;

    public boolean mGoldGuide;

    public int mDouble;

    public int mNitrogen;

    public int mOverTime;

    public int money;

    public boolean mNewPlayerGift;

    public ArrayList car;

    public ArrayList streng;

    public ArrayList map;

    public int item_speedUp;

    public int item_missile;

    public int item_mine;

    public boolean isVoiceEnable;

    public boolean isVibEnable;

    public int OperationMode;

    final public int OPERATION_MODE_SENSOR = 0;

    final public int OPERATION_MODE_TOUCH = 1;

    public int CAR_ID = 0;

    public int MAP_ID = 1;

    public int GALLERY_ID;

    public long mLastGetGoldNumRack50;

    public long mLastGetGoldNumRack51;

    public long mLastGetGoldNumRack52;

    public long mLastLoginDate;

    public boolean alreadyTryCar2;

    public boolean alreadyTryCar4;

}
