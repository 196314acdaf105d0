/*
 * Custom ViewGroup that lays its children out side by side and pages between them horizontally.
 * All touch handling happens in onInterceptTouchEvent: moves scroll the content directly with
 * scrollBy. On release, the velocity picks the previous, next or nearest page, and scrollToPage
 * animates there through a Scroller that computeScroll applies frame by frame. onMeasure also uses
 * currentPage, scrolling back to it after each measure pass.
 */
package com.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zgame.ttfc1.R;

public class HorizontalPager extends ViewGroup
{
  private Context context;
  private int currentPage;
  /**
   * Set to 1 once the current gesture has moved beyond touchSlop from its down point, and reset to
   * 0 when the release consumes the touch.
   */
  int dragged = 0;
  private OnPageChangeListener pageListener;
  private VelocityTracker velocityTracker;
  private Scroller scroller;
  private float screenWidth;
  /**
   * Offset used to place the first child: half of the shared screen width minus 300. For example,
   * (720 - 300) / 2 = 210.
   */
  private int sidePadding;
  /**
   * Movement threshold in pixels: 15 times density divided by 1.5, which is 10 times density. With
   * density 2 it is 20 px.
   */
  private float touchSlop;
  private int initialPage;

  private float lastX;
  private float lastY;
  private float downX;

  public HorizontalPager(Context context, AttributeSet attrs, int unusedWidth, int initialPage)
  {
    super(context, attrs);
    Context localContext = context;
    this.context = localContext;
    int i = GameEnvironment.screenWidth;
    int j = 300;
    this.sidePadding = ((i - j) / 2);
    this.initialPage = initialPage;
    init(context);
  }

  private float distance(float x1, float y1, float x2, float y2)
  {
    return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  private void init(Context context)
  {
    int i = this.initialPage;
    this.currentPage = i;

    Scroller localScroller = new Scroller(context);
    this.scroller = localScroller;

    float f1 = context.getResources().getDisplayMetrics().widthPixels;
    this.screenWidth = f1;

    float f2 = 15.0F * context.getResources().getDisplayMetrics().density;
    float f3 = 1.5F;
    this.touchSlop = (f2 / f3);

    StringBuilder localStringBuilder = new StringBuilder().append("move litmit: ");
    float f4 = this.touchSlop;
    String str = localStringBuilder.append(f4).toString();
    GameLog.info(str);
  }

  /**
   * Under AT_MOST the size comes from the select_car_car1 drawable's intrinsic size; EXACTLY and
   * UNSPECIFIED keep the spec's size. measureHeight works the same way.
   */
  private int measureWidth(int measureSpec)
  {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    if (mode == View.MeasureSpec.AT_MOST)
      size = getResources().getDrawable(R.drawable.select_car_car1).getIntrinsicWidth();
    return size;
  }

  private int measureHeight(int measureSpec)
  {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    if (mode == View.MeasureSpec.AT_MOST)
      size = getResources().getDrawable(R.drawable.select_car_car1).getIntrinsicHeight();
    return size;
  }

  /**
   * A positive deltaX scrolls right. A move is refused only when it would go past an edge, below
   * scrollX 0 or beyond (childCount - 1) * width. With 3 pages 300 wide, scrollX may range from 0
   * to 600.
   */
  private boolean canScroll(int deltaX)
  {
    return ((getScrollX() > 0) || (deltaX >= 0)) && ((getScrollX() < (-1 + getChildCount()) * getWidth()) || (deltaX <= 0));
  }

  public void snapToNearest()
  {
    // Adding half a width rounds to the nearest page. With width 300, scrollX 440 gives 590 / 300
    // = 1, and scrollX 460 gives 610 / 300 = 2.
    int i = (getScrollX() + getWidth() / 2) / getWidth();
    scrollToPage(i);
  }

  public void scrollToPage(int page)
  {
    // Clamps the page to the range 0 to childCount - 1. With no children, min gives -1 and max
    // lifts it to 0.
    int target = Math.max(0, Math.min(page, -1 + getChildCount()));
    if (getScrollX() != target * getWidth())
    {
      Scroller localScroller = this.scroller;
      int j = getScrollX();
      int k = 0;
      int kx = 0;
      int m = target * getWidth() - getScrollX();
      // The duration equals the distance, 1 ms per pixel, so a 300 px move takes 300 ms.
      int n = 1 * Math.abs(target * getWidth() - getScrollX());
      localScroller.startScroll(j, kx, m, k, n);
      this.currentPage = target;
      invalidate();
      if (this.pageListener != null)
        this.pageListener.onPageSelected(this.currentPage);
    }
  }

  public void setPageListener(OnPageChangeListener listener)
  {
    this.pageListener = listener;
  }

  @Override
  public void computeScroll()
  {
    // While the scroller runs, each redraw moves to its current position and requests another
    // frame, until computeScrollOffset returns false.
    if (this.scroller.computeScrollOffset())
    {
      int i = this.scroller.getCurrX();
      int j = this.scroller.getCurrY();
      scrollTo(i, j);
      postInvalidate();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // The result stays false except after a drag, so taps still reach the children while moves are
    // applied here.
    boolean result = false;
    int action = event.getAction();
    float x = event.getX();
    switch (action){
    case MotionEvent.ACTION_DOWN:
      if (this.velocityTracker == null)
      {
        this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(event);
      }
      // A touch during a running snap stops it in place, so the finger takes over from that
      // position.
      if (!this.scroller.isFinished())
        this.scroller.abortAnimation();
      float f3 = x;
      this.lastX = f3;
      this.downX = f3;
      float f4 = event.getY();
      this.lastY = f4;
      break;
    case MotionEvent.ACTION_UP:
      int velocityX = 0;
      VelocityTracker localVelocityTracker = this.velocityTracker;
      if (localVelocityTracker != null)
      {
        this.velocityTracker.addMovement(event);
        // Velocity is in pixels per second, positive when the finger moved right. Above 300 goes
        // to the previous page, below -300 to the next page, and otherwise the nearest page wins.
        this.velocityTracker.computeCurrentVelocity(1000);
        int k8 = (int)this.velocityTracker.getXVelocity();
        velocityX = k8;
      }
      if ((velocityX > 300) && (this.currentPage > 0))
      {
        int currpg = -1 + this.currentPage;
        scrollToPage(currpg);
      }
      else
      {
        if ((velocityX < -300) && (this.currentPage < -1 + getChildCount()))
        {
          int currpg = 1 + this.currentPage;
          scrollToPage(currpg);
        }
        else
        {
          snapToNearest();
        }
      }
      if (this.velocityTracker != null)
      {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      // a finished drag consumes the touch so children do not get a click
      if (this.dragged == 1)
      {
        this.dragged = 0;
        return true;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      int deltaX = (int)(this.lastX - x);
      float f2 = event.getX();
      float f5 = event.getY();
      // Moving farther than touchSlop from the down point marks a drag, so UP consumes the touch.
      // lastY keeps the down point's y.
      if (distance(this.downX, this.lastY, f2, f5) > this.touchSlop)
        this.dragged = 1;
      // lastX advances only when a move is applied, so the distance of a refused move is carried
      // into the next delta.
      if(canScroll(deltaX)==true){
        if (this.velocityTracker != null)
           this.velocityTracker.addMovement(event);
        float f7 = x;
        this.lastX = f7;
        scrollBy(deltaX, 0);
      }
    }
    return result;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // Children are placed only when the pager's bounds change.
    if (!changed)
      return;
    // With screen width 720, a drawable width of 300 and sidePadding 210, childLeft is 210, which
    // centers a 300 px child.
    int childLeft = (int)(this.screenWidth - this.context.getResources().getDrawable(R.drawable.select_car_car1).getIntrinsicWidth() - this.sidePadding);
    int j = getChildCount();
    for (int k = 0; k < j; k++)
    {
      View localView = getChildAt(k);
      // GONE children take no space.
      if (localView.getVisibility() == View.GONE)
        continue;
      int childWidth = localView.getMeasuredWidth();
      int height = localView.getMeasuredHeight();
      localView.layout(childLeft, 0, childLeft + childWidth, height);
      childLeft += childWidth;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int i = measureWidth(widthMeasureSpec);
    int j = measureHeight(heightMeasureSpec);
    setMeasuredDimension(i, j);
    // Each child gets the pager's own specs, and the scroll is reset to currentPage times the
    // width spec size; page 2 at width 300 gives scrollX 600.
    int k = View.MeasureSpec.getSize(widthMeasureSpec);
    int m = getChildCount();
    for (int n = 0; n < m; n++)
      getChildAt(n).measure(widthMeasureSpec, heightMeasureSpec);
    scrollTo(this.currentPage * k, 0);
  }
}
