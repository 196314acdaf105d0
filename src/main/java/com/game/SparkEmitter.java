/*
 * Shows up to three spark nodes at the car's collision contact point. Each update copies the
 * contact point and normal from the collision component and ages the live sparks. While the car is
 * colliding, it then starts at most one spark in a free slot with a lifetime of 100. A lifetime of
 * -1 marks a slot never used, a positive value a live spark, and zero or less an expired one.
 */
package com.game;

public class SparkEmitter {
    private Matrix4 scratch = new Matrix4();
    private final int maxSparks = 100;
    private int activeCount = 0;
    private SceneNode sparkTemplate = null;
    private SceneNode[] sparks = null;
    private int[] sparkLifetimes = null;
    private final int sparkCount = 3;
    private Vector3 position = new Vector3();
    private Vector3 direction = new Vector3();
    private CollisionComponent car;

    public SparkEmitter(EffectContext context, CollisionComponent carState) {
        this.car = carState;
        this.initSparks(context);
    }

    private void spawnSpark() {
        // activeCount below sparkCount means the search below always finds a free slot.
        if (this.car.colliding && this.activeCount < sparkCount) {
            int slot;
            // find a free spark slot
            for (slot = 0; slot < sparkCount && this.sparkLifetimes[slot] > 0; slot++) {
            }
            if (slot < sparkCount) {
                ++this.activeCount;
                SceneNode spark = this.sparks[slot];
                spark.hide();
                // Turns the absolute contact point into an offset so that translate puts the spark
                // on it.
                this.position.subtractLocal(spark.getPosition());
                spark.translate(this.position);
                this.direction.transform(this.scratch);
                // A quarter turn about y, in one direction or the other depending on reverseSteer.
                if (this.car.reverseSteer) {
                    this.scratch.rotateY(1.5707964f);
                } else {
                    this.scratch.rotateY(-1.5707964f);
                }
                spark.setTransform(this.scratch);
                if (GameState.raceMode == 1) {
                    spark.rotateAround(spark.getRight(), 0.524646f);
                }
                this.sparkLifetimes[slot] = 100;
                spark.setVisible(true);
            }
        }
    }

    private void initSparks(EffectContext context) {
        this.sparkTemplate = (SceneNode) ResourceManager.models.get("car_spark");
        // Only clones are added to the context; the template itself is not.
        DebugUtil.assertNotNull(this.sparkTemplate);
        this.sparkTemplate.setAlpha(255);
        this.sparks = new SceneNode[sparkCount];
        this.sparkLifetimes = new int[sparkCount];
        this.activeCount = 0;
        for (int index = 0; index < sparkCount; index++) {
            this.sparks[index] = this.sparkTemplate.clone();
            context.addNode(this.sparks[index]);
            this.sparks[index].setVisible(false);
            this.sparks[index].setPickable(false);
            this.sparkLifetimes[index] = -1;
        }
    }

    private void updateLifetimes(long time) {
        if (this.activeCount > 0) {
            for (int index = 0; index < sparkCount; index++) {
                if (this.sparkLifetimes[index] > 0) {
                    // A lifetime of 100 with frames of 40 goes to 60, 20, then -20, hiding the
                    // spark on the third frame.
                    this.sparkLifetimes[index] = (int) (this.sparkLifetimes[index] - time);
                    if (this.sparkLifetimes[index] <= 0) {
                        this.sparks[index].setVisible(false);
                        --this.activeCount;
                    }
                }
            }
        }
    }

    public void update(long time) {
        this.position.set(this.car.contactPoint);
        this.direction.set(this.car.contactNormal);
        // Ageing first lets a slot freed this frame be reused at once and keeps a new spark's full
        // 100 for its first frame.
        this.updateLifetimes(time);
        this.spawnSpark();
    }
}
