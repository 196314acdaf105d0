/*
 * Runs an idle, boost and brake state machine that lays skidmarks and exhaust puffs behind a car.
 * beginBoost enters boost, and update then samples a point 35 units behind the car and steps from
 * the previous sample in 3-unit strides. Each stride emits a skidmark pair while boosting and an
 * exhaust pair in both boost and brake. More than 500 travelled units in boost switch to brake,
 * and more than 30 further units switch to idle with a 200 cooldown before the exhausts hide. The
 * 30 skidmarks and 3 exhaust pairs are reused round-robin.
 */
package com.game;

class ExhaustEmitter {
    private int boostDistance = 0;
    /**
     * Marks are used in pairs as emitIndex and emitIndex + 1, so the length must stay even.
     */
    private SkidmarkEmitter[] emitters = new SkidmarkEmitter[30];
    private Vector3 lastPos = null;
    private int emitIndex = 0;
    private final int stateIdle;
    private final int stateBoost;
    private final int stateBrake;
    private int state;
    private final int maxEmitters;
    private int brakeDistance;
    private final int exhaustPairs;
    private SceneNode[] exhausts;
    private int exhaustIndex;
    private int cooldown;
    private final int cooldownTicks;

    public ExhaustEmitter(EffectContext context) {
        this.stateIdle = 1;
        this.stateBoost = 2;
        this.stateBrake = 3;
        this.state = stateIdle;
        this.maxEmitters = 30;
        this.brakeDistance = 0;
        this.exhaustPairs = 3;
        // Slot 2k holds pair k's left puff and slot 2k+1 its right puff.
        this.exhausts = new SceneNode[exhaustPairs * 2];
        this.exhaustIndex = 0;
        this.cooldown = 0;
        this.cooldownTicks = 200;

        for (int index = 0; index < maxEmitters; index++) {
            this.emitters[index] = new SkidmarkEmitter();
            context.addNode(this.emitters[index].skidmark);
        }
        this.initExhausts(context);
    }

    /**
     * Places the current pair 9 units to each side of pivot along the car's right axis and 0.5
     * units against up, then advances to the next pair, wrapping after 3.
     */
    private void emitExhaust(SceneNode carModel, Vector3 pivot) {
        SceneNode left = this.exhausts[this.exhaustIndex * 2];
        left.followNode(carModel);
        Vector3 leftUp = left.getUp();
        Vector3 leftRight = left.getRight();
        leftRight.scale(9.0f);
        leftUp.scale(-0.5f);
        Vector3 leftPosition = new Vector3(pivot);
        leftPosition.add(leftRight);
        leftPosition.add(leftUp);
        // Turning the target into an offset from the node's current position makes translate land
        // the node on the target.
        leftPosition.subtractLocal(left.getPosition());
        left.translate(leftPosition);
        left.setVisible(true);
        SceneNode right = this.exhausts[this.exhaustIndex * 2 + 1];
        right.followNode(carModel);
        Vector3 rightUp = right.getUp();
        Vector3 rightRight = right.getRight();
        rightRight.scale(-9.0f);
        rightUp.scale(-0.5f);
        Vector3 rightPosition = new Vector3(pivot);
        rightPosition.add(rightRight);
        rightPosition.add(rightUp);
        rightPosition.subtractLocal(right.getPosition());
        right.translate(rightPosition);
        right.setVisible(true);
        ++this.exhaustIndex;
        // Must match exhaustPairs, or indexing runs past the exhausts array.
        this.exhaustIndex %= 3;
    }

    private void initExhausts(EffectContext context) {
        SceneNode sceneNode = (SceneNode) ResourceManager.models.get("exhaust");
        for (int n = 0; n < exhaustPairs * 2; n += 2) {
            this.exhausts[n] = sceneNode.clone();
            this.exhausts[n].setName("exhaust0" + (n / 2 + 1));
            this.exhausts[n].setVisible(false);
            this.exhausts[n].setAlpha(255);
            context.addNode(this.exhausts[n]);
            this.exhausts[n + 1] = sceneNode.clone();
            this.exhausts[n + 1].setName("exhaust0" + (n / 2 + 1));
            this.exhausts[n + 1].setVisible(false);
            this.exhausts[n + 1].setAlpha(255);
            context.addNode(this.exhausts[n + 1]);
        }
        this.cooldown = 0;
    }

    private void stopExhausts() {
        for (int n = 0; n < exhaustPairs; n++) {
            this.exhausts[n * 2].setVisible(false);
            this.exhausts[n * 2 + 1].setVisible(false);
        }
    }

    /**
     * Hides every skidmark and exhaust and returns to idle; brakeDistance and cooldown keep their
     * values.
     */
    public void reset() {
        this.lastPos = null;
        this.emitIndex = 0;
        this.boostDistance = 0;
        this.state = stateIdle;
        for (int n = 0; n < maxEmitters; n++) {
            this.emitters[n].skidmark.setVisible(false);
        }
        this.stopExhausts();
    }

    public void update(SceneNode carModel, long updateTime) {
        if (this.state == stateIdle) {
            if (this.cooldown > 0) {
                // updateTime uses the same units as cooldownTicks; with frames of 16, 200 drops to
                // 8 after 12 frames and below zero on the 13th.
                this.cooldown = (int) (this.cooldown - updateTime);
                // Exhausts are hidden once the countdown reaches zero.
                if (this.cooldown <= 0) {
                    this.stopExhausts();
                }
            }
        } else {
            Vector3 forward = carModel.getForward();
            Vector3 position = carModel.getPosition();
            // The reference point is the car position minus forward scaled to 35 units.
            forward.scale(35.0f);
            position.subtractLocal(forward);
            if (this.lastPos != null) {
                Vector3 delta = position.subtract(this.lastPos);
                float distance = delta.length();
                // Counted only when lastPos moves on below, so a short move is not counted again
                // on each later frame.
                float travelled = distance > 3.0f ? distance : 0.0f;
                if (this.state == stateBoost) {
                    // The sum is truncated to int each frame, so fractions are lost: 0 + 3.7 gives
                    // 3.
                    this.boostDistance = (int) (this.boostDistance + travelled);
                    if (500 < this.boostDistance) {
                        this.state = stateBrake;
                        this.brakeDistance = 0;
                    }
                } else {
                    this.brakeDistance = (int) (this.brakeDistance + travelled);
                    if (30 < this.brakeDistance) {
                        this.state = stateIdle;
                        this.cooldown = cooldownTicks;
                    }
                }
                if (distance > 3.0f) {
                    // place marks every 3 units along the travelled path
                    delta.scale(3.0f / distance);
                    Vector3 point = new Vector3(this.lastPos);
                    while (distance > 3.0f) {
                        point.add(delta);
                        if (this.state == stateBoost) {
                            this.emitters[this.emitIndex].emit(-1, carModel, point);
                            this.emitters[this.emitIndex + 1].emit(1, carModel, point);
                        }
                        // Advanced in brake as well, even though no skidmark is placed there.
                        this.emitIndex += 2;
                        this.emitIndex %= maxEmitters;
                        distance -= 3.0f;
                        this.emitExhaust(carModel, point);
                    }
                    this.lastPos = position;
                    return;
                }
            } else {
                // The first update after beginBoost or reset only records lastPos, so nothing is
                // emitted for the jump from an old position.
                this.lastPos = position;
            }
        }
    }

    public void beginBoost() {
        this.state = stateBoost;
        this.lastPos = null;
        this.emitIndex = 0;
        this.boostDistance = 0;
    }

    /**
     * Goes straight to idle, skipping brake, and leaves cooldown unchanged.
     */
    public void endBoost() {
        this.state = stateIdle;
    }
}
