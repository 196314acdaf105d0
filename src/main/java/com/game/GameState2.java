package com.game;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's state, one static field per value. The persisted fields carry the names of
 * PlayerData (GameDataManager copies them one to one into the playerData file); every screen
 * reads and writes these same fields.
 */
public class GameState2 {

    /** Gold. */
    public static int money;

    /** Indices of the owned cars. */
    public static ArrayList<Integer> car = new ArrayList<Integer>();

    /** Indices of the strengthened cars. */
    public static ArrayList<Integer> streng = new ArrayList<Integer>();

    /** One HashMap per map: "id" (Integer), "time" (Long, -1 = locked), "ranking" (Integer). */
    public static ArrayList<HashMap> map = new ArrayList<HashMap>();

    /** Counts of the store items 1 to 3. */
    public static int item_speedUp;
    public static int item_missile;
    public static int item_mine;

    /** Counts of the gold race items. */
    public static int mDouble;
    public static int mAttrace;
    public static int mNitrogen;
    public static int mOverTime;

    /** Music and sound effects on. */
    public static boolean isVoiceEnable = true;

    public static boolean isVibEnable = true;

    /** 0 gravity (sensor), 1 touch. */
    public static int OperationMode;

    /** Index of the selected car. */
    public static int CAR_ID = 0;

    /** Id of the selected map. */
    public static int MAP_ID = 1;

    /** Wheel position of the selected map. */
    public static int GALLERY_ID;

    /** The normal race guide is still to be shown (first race). */
    public static boolean Guide = true;

    /** The gold race guide is still to be shown (first gold race). */
    public static boolean mGoldGuide = true;

    /** The new-player gift is still to be taken. */
    public static boolean mNewPlayerGift = true;

    /** Gold last won on the gold maps 50, 51 and 52. */
    public static long mLastGetGoldNumRack50;
    public static long mLastGetGoldNumRack51;
    public static long mLastGetGoldNumRack52;

    /** Time (ms) of the last hourly login gift, 0 before the first start. */
    public static long mLastLoginDate;

    public static boolean alreadyTryCar2;
    public static boolean alreadyTryCar4;

    /** Not saved: 1 tilts the sparks of the race. */
    public static int raceMode;
}
