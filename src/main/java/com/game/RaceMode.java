package com.game;

/**
 * 赛车行进时赛车所处的模式.
 * 
 */
public enum RaceMode {
    /* 操控赛车 */
    PLAYER_OF_NORMAL_RACE,
    /* 非操控赛车      */
    NPC_OF_NORMAL_RACE,
    /* 黄金赛道的操控赛车 */
    PLAYER_OF_GOLD_RACE
}
