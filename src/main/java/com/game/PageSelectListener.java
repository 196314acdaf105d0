package com.game;

/**
 * The car pager's page listener: the same single method as OnPageChangeListener, which
 * HorizontalPager.setPageListener takes.
 */
public interface PageSelectListener extends OnPageChangeListener {
}
