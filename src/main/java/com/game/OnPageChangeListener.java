package com.game;

/**
 * Receives the clamped page index each time HorizontalPager starts scrolling to a different page.
 */
public abstract interface OnPageChangeListener
{
  public abstract void onPageSelected(int page);
}
