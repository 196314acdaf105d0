package com.game;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 游戏状态，单机游戏时保存所有重要的单机游戏信息
 * 和界面无关的信息会由界面代码设置到这里
 */
public class GameState {
    public static boolean isNewPlayer = false;
    public static boolean isFirstMatch = false;

    /*
     * The player's state, one static field per value. The persisted fields carry the names of
     * PlayerData (GameDataManager copies them one to one into the playerData file); every screen
     * reads and writes these same fields.
     */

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

    /**
     * 当前所在界面
     */
    private static String currentScene = "none";

    /**
     * 获取当前所在的界面名
     */
    public static String getCurrentScene() {

        // Writes the display name back; repeated calls are stable because translated names match
        // no key.
        currentScene = toSceneName(currentScene);
        return currentScene;
    }

    /**
     * 刷新当前界面
     */
    public static void updateScene(Activity activity) {
        // Greedy match strips up to the last dot: com.game.MainMenuActivity becomes MainMenuActivity.
        currentScene = activity.getClass().getName().replaceAll(".*\\.", "");
    }

    /**
     * 设置当前界面
     */
    public static void setCurrentScene(String currentScene) {
        GameState.currentScene = currentScene;
    }

    /**
     * 获得解锁进度
     */
    public static int getUnlockedCount() {
        // Checks run in unlock order and later ones overwrite, so the last true check decides:
        // maps go 0, 2, 1, 3.
        int unlockedCount = 1;

        if (ViewUtils.isMapPassed(0)) unlockedCount = 2;
        if (ViewUtils.isMapUnlocked(2)) unlockedCount = 3;
        if (ViewUtils.isMapPassed(2)) unlockedCount = 4;
        if (ViewUtils.isMapUnlocked(1)) unlockedCount = 5;
        if (ViewUtils.isMapPassed(1)) unlockedCount = 6;
        if (ViewUtils.isMapUnlocked(3)) unlockedCount = 7;
        if (ViewUtils.isMapPassed(3)) unlockedCount = 8;

        return unlockedCount;
    }

    private static String toSceneName(String scene) {
        // Unknown names pass through unchanged; a null scene from setCurrentScene throws here.
        if (scene.equals("MainMenuActivity")) {
            scene = "主菜单";
        } else if (scene.equals("RaceActivity")) {
            scene = "比赛中";
        } else if (scene.equals("CarSelectActivity")) {
            scene = "选车";
        } else if (scene.equals("SelectMapActivity")) {
            scene = "选赛道";
        } else if (scene.equals("CarStrengthActivity")) {
            scene = "选装备";
        }
        return scene;
    }

    /**
     * 获取地图得分
     *
     * @return int
     */
    public static int getMapScore() {
        int score = 0;

        // One point if the current map is passed, plus a per-map bonus: passed map 3 scores 8,
        // unpassed map 0 scores 1.
        if (ViewUtils.isMapPassed(GameState.MAP_ID)) {
            score++;
        }
        switch (GameState.MAP_ID) {
            case 1:
                score += 5;
                break;
            case 2:
                score += 3;
                break;
            case 3:
                score += 7;
                break;
            default:
                score += 1;
        }
        return score;
    }


    private static long playTimeAccumulated = 0; // 记录nanotime
    private static long playTimeStart = 0;

    /**
     * 获得本次游戏时长
     *
     * @return float
     */
    public static float getPlayTimeSeconds() {
        float time = playTimeAccumulated; // nano
        if (playTimeStart > 0) {
            time += (System.nanoTime() - playTimeStart); // nano
        }
        return time / 1000000000;
    }

    /**
     * 开始计时，用于汇总游戏时长
     */
    public static void startPlayTimer() {
        playTimeStart = System.nanoTime();
    }

    /**
     * 停止计时，用于汇总游戏时长
     */
    public static void stopPlayTimer() {
        if (playTimeStart > 0) {
            playTimeAccumulated += (System.nanoTime() - playTimeStart);
            playTimeStart = 0;
        }
    }
}
