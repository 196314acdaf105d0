package com.game;

import java.util.HashMap;

/**
 * a singleton class for creating a sky in the scene
 * 
 * 
 */
public class Sky extends SceneBase {

	private Sky ()
	{
		// The mesh is prepared and finished before it is attached to this scene.
		SceneNode skyMesh=ResourceManager.models.load("sky/models/sky.ser");
		skyMesh.prepare();
		skyMesh.finish();
		
		//set the center of the sky to be the (0,2.5,0),initally the sky is draw 
		//around (0,0,0)
		skyMesh.setTranslation(0, 2.5f, 0);
		
		attach(skyMesh);
		
		//set color offset of the sky to black,initially the sky is drawed with white color
		setOffset(new Vector3());
		
	}
	
	//load the texture for the given sky type
	private GLState loadTexture(String type)
	{	
		// For example, "night" gives "sky/textures/sky_night.jpg". A type missing from
		// textureExtensions appends the text "null" instead of an extension.
		GLState state=ResourceManager.textures.load("sky/textures/sky_"+type+textureExtensions.get(type), 
				false);
		state.setMipmap(false);
		return state;
	}
	

	private static Sky instance=null;
	
	/**
	 * sky is a singleton class
	 */
	public static void createSingleton()
	{
		if(instance==null)
		{
			instance=new Sky();
		}
	}
	
	public static Sky getInstance()
	{
		if(instance==null)
		{
			throw new RuntimeException("call Sky.createSingleton() first!");
		}
		
		return instance;
	}
	
	@Override
	public void draw(EffectContext effect,FrameBuffer viewport) {
		render(effect,viewport);
	}
	
	/**
	 * replace the texture for the sky
	 * @param type the type of the sky, e.g. "night" or "sea"
	 * @param viewport camera
	 */
	public void setTexture(String type,FrameBuffer viewport)
	{
		// An existing managed "sky" texture is released before the replacement is stored under the
		// same name.
		if(ResourceManager.textures.contains("sky"))
		{
			DebugUtil.assertNotNull(viewport);
			
			//remove the old texture,including ref and release args
			ResourceManager.textures.release("sky",viewport);
			
			//create the new texutre
			ResourceManager.textures.put("sky",loadTexture(type));
			GameLog.info("replace sky texture");
		}
		else
		{
			GLState state=loadTexture(type);
			//all glstate that not managed by resource module should be managed
			//by texture cache
			TextureCache.getInstance().put("sky", state);
			
			GameLog.info("create sky texture");
		}
		
		ResourceManager.textures.get("sky").setRepeat(false);
		ResourceManager.textures.get("sky").setClamp(false);
		DebugUtil.assertNotNull(getNode());
		// The node is bound by name, so it picks up whichever texture is registered as "sky".
		getNode().bind("sky");
		
		textureName=type;
	}
	
	/**
	 * Clearing instance lets createSingleton build a fresh sky afterwards.
	 */
	public void release()
	{
		super.destroy();
		instance=null;
	}
	
	/**
	 * The keys are the accepted sky type names.
	 */
	private static HashMap textureExtensions=new HashMap(10);
	
	static {
		textureExtensions.put("night", ".jpg");
		textureExtensions.put("sunshine",".png");
		textureExtensions.put("clouds", ".png");
		textureExtensions.put("sea",".png");
	}
	
	private String textureName;

	public SceneNode getMesh() {
		
		return getNode();
	}
}
