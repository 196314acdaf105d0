package com.game;

/**
 * 当前触摸状态
 * 
 * 
 */
public enum TouchState {

	/*没有触摸*/
	NONE,
	/*按下*/
	DOWN,
	/*放开*/
	UP,
	/*滑动*/
	MOVE,
	
	/*多点触控*/
	MULIT_TOUCH
}
