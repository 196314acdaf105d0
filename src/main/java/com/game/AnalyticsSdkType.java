/*
 * Enumerates two analytics SDK kinds, YOU_MENG and TALKING_GAME.
 */
package com.game;

/*
 * 统计类型
 */
public enum AnalyticsSdkType {
    YOU_MENG, TALKING_GAME,
}
