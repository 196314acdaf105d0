package com.game;

/**
 * converts screen coordinates to 3d points
 * 
 * 
 */
public final class Projection {

	/**
	 * compute the 3d point given the x,y coordinate on screen
	 * @param scaleX horizontal projection scale
	 * @param scaleY vertical projection scale
	 * @param camera provides the middle of the screen
	 * @param x x position on screen
	 * @param y y position on screen
	 * @param depth z of the resulting point
	 */
	static Vector3 computePoint(float scaleX,float scaleY,FrameBuffer camera,
			int x,int y,float depth,Vector3 result)
	{
		// A null result allocates a new vector; otherwise the caller's vector is reused.
		if(result==null)result=new Vector3();
		
		// Inverse perspective: with x=340, middleX=240, depth 2 and scaleX 100, x2 is 2.0.
		float x2=(x-camera.middleX)*depth/scaleX;
		float y2=(y-camera.middleY)*depth/scaleY;
		
		result.x=x2;
		result.y=y2;
		result.z=depth;
		
		return result;
	}
	
	/**
	 * unproject the x,y of screen to a Vector3 point in theworld
	 * @param camera current context's camera
	 * @param x coming from MotionEvent x
	 * @param y coming from MotionEvent y
	 * @return
	 */
	public static Vector3 unprojectPoint(ViewCamera camera,FrameBuffer viewport,int x,int y)
	{
		Vector3 result=unprojectScaled(camera,viewport,x, y, 1);
		// The static matrix is shared across calls, so it is reset before each use.
		identity.reset();
		result.transform(camera.backMatrix.multiply(identity));
		return result;
	}
	
	public static Vector3 unprojectScaled(ViewCamera camera,FrameBuffer viewport,int x,int y,float scale)
	{
		return unprojectInto(camera,viewport, x, y, scale, Vector3.create());
	}
	
	public static Vector3 unprojectInto(ViewCamera camera,FrameBuffer viewport,int x,int y,float scale,
									Vector3 result)
	{
		// The viewport size is given to the camera before its scaleX and scaleY are read.
		camera.setViewport(viewport.width, viewport.height);
		/* first we need to get the 3d point: (x+xOffset,y+yOffset) away from the camera. */
		float deviceX=x,deviceY=y;
		//the middle x layout of the scene is specified with offsetX
		float middleX=viewport.middleX+viewport.middleX*2*GameSettings.offsetX;
		//the middle y layout of the scene is specified by offsetY
		float middleY=viewport.middleY+viewport.middleY*2*GameSettings.offsetY;
		result.set((deviceX - middleX) * scale / camera.scaleX,
				   (deviceY - middleY) * scale / camera.scaleY,
				   scale);

		return result;
	}
	
	private static Matrix4 identity=new Matrix4();
}
