package com.game;

/**
 * engine layer renderer, called by game.
 */
public interface SceneRenderer extends GameContextAware {

	public void pause();

	/**
	 * BaseGame hands this renderer to GameRenderer when it builds the render manager.
	 */
	public void render(EffectContext ec, FrameBuffer camera, long dt);

	public void resume();

	public void beforeRender();

	public void onSurfaceChanged(int width, int height);

	public void update(long dt);

	public void create();

}
