package com.game;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zgame.ttfc1.R;

import java.util.HashMap;

/**
 * Static helpers of the screens: digit images, the player's map, car and gold state, and the
 * screen type.
 */
public class ViewUtils {

    private static final int[] DIGITS = { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2,
            R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7,
            R.drawable.num_8, R.drawable.num_9 };

    private static final int[] PRICE_DIGITS = { R.drawable.num_price_0, R.drawable.num_price_1,
            R.drawable.num_price_2, R.drawable.num_price_3, R.drawable.num_price_4,
            R.drawable.num_price_5, R.drawable.num_price_6, R.drawable.num_price_7,
            R.drawable.num_price_8, R.drawable.num_price_9 };

    /** Set when a car purchase unlocks the maps: map selection unlocks them all when it opens. */
    public static boolean pendingUnlockAll;

    public static boolean fileExists(String name, Context context) {
        return context.getFileStreamPath(name).exists();
    }

    /** Digit drawable of 0..9 (style 2 is the price set, every other style the plain one). */
    private static int digit(int d, int style) {
        return (style == 2 ? PRICE_DIGITS : DIGITS)[d];
    }

    public static int getDigitDrawable(int d) {
        return DIGITS[d];
    }

    /** Replaces the children of box with one digit image per decimal digit of value. */
    public static void showNumber(ViewGroup box, Context context, long value, int style) {
        box.removeAllViews();
        String text = String.valueOf(Math.max(0, value));
        for (int i = 0; i < text.length(); i++) {
            ImageView view = new ImageView(context);
            view.setImageResource(digit(text.charAt(i) - '0', style));
            view.setContentDescription(text.substring(i, i + 1));
            box.addView(view);
        }
        box.setContentDescription(text);
    }

    /** Shows a time in milliseconds as minutes and seconds, mm:ss, on four digit images. */
    public static void showTime(ImageView m1, ImageView m2, ImageView s1, ImageView s2, long time,
            int style) {
        long secs = Math.max(0, time) / 1000 % 6000;
        m1.setBackgroundResource(digit((int) (secs / 600), style));
        m2.setBackgroundResource(digit((int) (secs / 60 % 10), style));
        s1.setBackgroundResource(digit((int) (secs % 60 / 10), style));
        s2.setBackgroundResource(digit((int) (secs % 10), style));
    }

    private static HashMap findMap(int mapId) {
        for (HashMap entry : GameState.map) {
            if (Integer.parseInt(entry.get("id").toString()) == mapId) {
                return entry;
            }
        }
        return null;
    }

    /** The map's "time": -1 locked; gold maps 0 = gold time open, above 0 = start (ms) of the wait. */
    public static long getMapTime(int mapId) {
        HashMap entry = findMap(mapId);
        return entry == null ? -1 : Long.parseLong(entry.get("time").toString());
    }

    public static void setMapTime(int mapId, long time) {
        HashMap entry = findMap(mapId);
        if (entry != null) {
            entry.put("time", time);
        }
    }

    public static int getRanking(int mapId) {
        HashMap entry = findMap(mapId);
        return entry == null || entry.get("ranking") == null ? 0
                : Integer.parseInt(entry.get("ranking").toString());
    }

    public static boolean isMapUnlocked(int mapId) {
        return getMapTime(mapId) != -1;
    }

    public static boolean isMapPassed(int mapId) {
        return getRanking(mapId) > 0;
    }

    /** Gold maps have the ids 50, 51 and 52. */
    public static boolean isGoldMap(int mapId) {
        return mapId >= 50;
    }

    /** Map id at a wheel position. */
    public static int getMapId(int index) {
        return GameDataManager.mapList.get(index).getId();
    }

    /** Gold for one, two or three stars of the map; -1 if the id is unknown. */
    public static int getStarMoney(int mapId, int stars) {
        for (MapRecord record : GameDataManager.mapList) {
            if (record.getId() == mapId) {
                return stars == 1 ? record.getOne() : stars == 2 ? record.getTwo() : record.getThree();
            }
        }
        return -1;
    }

    /** Id of the map after the current wheel position, wrapping after the last. */
    public static int getNextTrack() {
        return getMapId((GameState.GALLERY_ID + 1) % GameDataManager.mapList.size());
    }

    /** 0 playable, 1 normal map locked, -1 gold map locked, -2 gold map still waiting. */
    public static int getTrackState(int mapId) {
        long time = getMapTime(mapId);
        if (!isGoldMap(mapId)) {
            return time == -1 ? 1 : 0;
        }
        return time == -1 ? -1 : time > 0 ? -2 : 0;
    }

    /** Unlocks every locked map; true if one was locked. */
    public static boolean unlockAllMaps() {
        boolean changed = false;
        for (HashMap entry : GameState.map) {
            if (Long.parseLong(entry.get("time").toString()) == -1) {
                entry.put("time", 0L);
                changed = true;
            }
        }
        return changed;
    }

    public static boolean isCarOwned(int carIndex) {
        return GameState.car.contains(carIndex);
    }

    public static boolean isCarStrengthened(int carIndex) {
        return GameState.streng.contains(carIndex);
    }

    /** Car prices are in units of 10 000 gold. */
    public static boolean canAffordCar(int carIndex) {
        return GameState.money >= (long) GameDataManager.carList.get(carIndex).getPrice() * 10000;
    }

    /** Screen type from the longer side in pixels: 480, 640 or 1040. */
    public static int getScreenType() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int side = Math.max(dm.widthPixels, dm.heightPixels);
        return side >= 1040 ? 1040 : side >= 640 ? 640 : 480;
    }

    /** Gold last won on the current gold map; the gold race limits its prize to three times it. */
    public static float getLastGoldWon() {
        switch (GameState.MAP_ID) {
        case 50:
            return GameState.mLastGetGoldNumRack50;
        case 51:
            return GameState.mLastGetGoldNumRack51;
        case 52:
            return GameState.mLastGetGoldNumRack52;
        }
        return 0;
    }
}
