package com.game;

/**
 *赛道碰撞监听类，负责监听赛道碰撞，包括海洋赛道边界模式下的监听.
 * 
 */
public class SegmentCollisionListener extends ContextModule implements
		CollisionListener {
    private static final long serialVersionUID = 1L;

    private MoveSystem mPlayerMovementSystem;
    
	private CollisionComponent mPlayerCollision;
	
	private RoadLoader mRaceData;
    
    /**
     * Constructor.
     * 
     * @param race
     *            The race instance.
     * @param playerMovementSystem
     *            The movement system to be updated based on observed collisions.
     */
    public SegmentCollisionListener(final Race race, final MoveSystem playerMovementSystem) {
        super(race.getGameContext());
        
        this.mPlayerMovementSystem = playerMovementSystem;
        this.mRaceData = race.getLevel();
        
		this.mPlayerCollision = (CollisionComponent) race
				.getLevel().playerEntity
				.getComponent(ComponentType.COLLISION);
        
        registerSegments();
    }
    
    /*
	 * 注册赛道的碰撞事件回调
	 */
    private void registerSegments() {
		// Every segment reports to this listener. onRaceDestroyed removes it from the same getSegments()
		// array.
		final SceneNode[] segments = mRaceData.getSegments();

        for (int i = 0; i < segments.length; i++) {
            SceneNode segment = segments[i];
            segment.addCollisionListener(this);
        }
        
        // Only the sea theme installs a move listener, but onRaceDestroyed clears it for every theme.
        if (mRaceData.config.theme.equals("sea")) {
            mPlayerMovementSystem.setListener(new SeaBorderListener(this, segments));
        }
    }

    @Override
    public void updateCollision(final CollisionEvent collision) {
        // Uses the first hit index on the first node's mesh. contactNormal receives the collision
        // normal and contactPoint receives that vertex position.
        int[] hitIndices = collision.getHitIndices();

        Vector3 position = collision.getNodes()[0].getMesh().getVertex(hitIndices[0]);
        Vector3 normal = collision.getNormal();

        mPlayerCollision.contactNormal.set(normal);
        mPlayerCollision.contactPoint.set(position);
        // The flag stays set until other code clears it.
        mPlayerCollision.colliding = true; 
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onRaceDestroyed() {
        super.onRaceDestroyed();
        
        mPlayerMovementSystem.setListener((MoveListener) null);
        final SceneNode[] segments = mRaceData.getSegments();

        for (int i = 0; i < segments.length; i++) {
            SceneNode segment = segments[i];
            segment.removeCollisionListener(this);
        }
    }
    
    @Override
    public void onRaceReset() {
        super.onRaceReset();
    }

}
