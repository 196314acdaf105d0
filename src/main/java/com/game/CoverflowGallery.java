/*
 * A Gallery that draws its children coverflow-style. Each child's distance from the horizontal
 * center becomes an angle, capped at maxRotationAngle, and that angle sets how far a Camera moves
 * the child along z, so the centered item is enlarged most. Item height and base zoom are chosen
 * per screen type at construction. A fling becomes a single left or right key press, and move and
 * up touches are reported to a TouchStateListener as states 2 and 1.
 */
package com.game;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.zgame.ttfc1.R;

@SuppressWarnings("deprecation")
/**
 * 中间项放大显示的画廊
 */
public class CoverflowGallery extends Gallery{
	private TouchStateListener touchListener;
	private Camera camera = new Camera();
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean circleMode = false;
	
	private int maxRotationAngle = 30;
    /**
     * Negative z offset for the centered child; each degree of angle adds 3, so items farther from
     * the center are enlarged less.
     */
    private int maxZoom;
    /**
     * Used as the measured height when the height spec is AT_MOST.
     */
    private int itemHeight;
    /**
     * Screen-based center x, compared against each child's center.
     */
    private int centerX;
    
	
	public CoverflowGallery(Context context) {
		super(context);
		// Without this, Gallery never calls getChildStaticTransformation, and no zoom is drawn.
		setStaticTransformationsEnabled(true);
		initByScreen();
	}
	
	public CoverflowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
		initByScreen();
	}

	public CoverflowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		initByScreen();
	}

	/**
     * Specifies the image size by drawable size and maximal zoom value.
     * 设置裁剪后的高度，
     */
	private void initByScreen() {
		// Any screen type other than 480, 640 or 1040 throws, so construction fails on those
		// screens.
		int screenType = ViewUtils.getScreenType();
        switch(screenType){
        case 480:	
        	maxZoom = -250;
        	// Three times the intrinsic height of the map1 drawable.
        	itemHeight = getResources().getDrawable(R.drawable.map1).getIntrinsicHeight()*3;
        	break;
        case 640:
        	maxZoom = -400;
        	itemHeight = getResources().getDrawable(R.drawable.map1).getIntrinsicHeight()*3;
        	break;
        case 1040:
        	maxZoom = -460;
        	itemHeight = getResources().getDrawable(R.drawable.map1).getIntrinsicHeight()*3;
        	break;
        	default:
        		throw new RuntimeException("screenType is error"+screenType);
        }
	}
	
	//Measure the Gallery width depending on its LayoutParams 
    private int resolveWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        // AT_MOST takes the whole screen width instead of the parent's limit.
        return 	specMode == MeasureSpec.AT_MOST ? 
        		GameEnvironment.screenWidth : specSize;
    }

    // 按测量模式决定高度
    private int resolveHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        return 	specMode == MeasureSpec.AT_MOST ?
        		itemHeight : specSize;
    }
    
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveWidth(widthMeasureSpec),
				resolveHeight(heightMeasureSpec));
	}
	
	/*
	 * 获取CoverflowGallery的中间位置
	 */
	private int getCenterOfCoverflow() {
		// The center comes from the screen width, not the view width; e.g. screen 480 with padding
		// 20 and 20 gives 440/2 + 20 = 240.
		return (GameEnvironment.screenWidth - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}
	/*
	 * 获取图片中间位置
	 */
	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Set before super so the value is ready for the next layout pass; it does not depend on
		// w.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
    
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = getCenterOfView(child);
		int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// A child exactly at the center gets angle 0 and therefore the full maxZoom.
		if (childCenter == centerX) {
			transformChild(child, t, 0);
		} else {
			// The offset is measured in child widths; e.g. centerX 240, child center 120, width
			// 200 gives 120/200*30 = 18.
			rotationAngle = (int) ((float) (centerX - childCenter)
					/ childWidth * maxRotationAngle);
			// Offsets beyond one child width are clamped, e.g. 300/200*30 = 45 becomes 30, with
			// the sign kept.
			if (Math.abs(rotationAngle) > maxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -maxRotationAngle
						: maxRotationAngle;
			}
			transformChild(child, t, rotationAngle);
		}

		// Returning true makes Gallery apply the matrix in t to this child.
		return true;
	}
	
	private void transformChild(View child, Transformation t, int rotationAngle) {
		// save and restore bracket the translations, so each child starts from the camera's
		// untouched state.
		camera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		camera.translate(0.0f, 0.0f, 0.0f);

		// As the angle of the view gets less, zoom in
		if (rotation <= maxRotationAngle) {
			float zoomAmount = maxZoom + (rotation * 3);
			camera.translate(0.0f, 0.0f, zoomAmount);
		}

		camera.getMatrix(imageMatrix);
		// Pre- and post-translating by half the layout size makes the z move act around the
		// child's center, not its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		camera.restore();
	}

	
	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	/**
	 * 判断手指滑动方向
	 */
	private boolean isFlingLeft(MotionEvent e1, MotionEvent e2) {
		float deltaX = e2.getX()-e1.getX();
		if (deltaX > 0) {
			return true;
		}else{
			return false;
		}

	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A drag toward positive x (finger moving right) sends DPAD_LEFT, otherwise DPAD_RIGHT.
		// Each fling therefore moves one item, whatever its velocity.
		int keyCode;
		boolean isFlingLeft = isFlingLeft(e1,e2);
		if (isFlingLeft) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
	
	public void setOnTouchStateListener(TouchStateListener mListener) {
		this.touchListener = mListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Expects a listener set through setOnTouchStateListener; state 2 hides and state 1
		// reshows the activity's status view.
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			touchListener.onTouchStateChanged(2);
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			touchListener.onTouchStateChanged(1);
		}
		return super.onTouchEvent(event);
	}
	
	public boolean getCircleMode() {
		return circleMode;
	}

	public void setCircleMode(boolean circleMode) {
		this.circleMode = circleMode;
	}


	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}
	
}
