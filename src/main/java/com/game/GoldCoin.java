/*
 * Wraps a clone of the shared "gold" model together with an int value mirrored into the model's
 * user data. The constructor and reset raise the model by half its measured height plus 0.5.
 * detach removes the model from its listener and context and drops it, so the coin must not be
 * used afterwards.
 */
package com.game;

public class GoldCoin {
    private SceneNode model;
    private int value;

    private GoldCoin(SceneNode model, int value) {
        this.model = model;
        this.value = value;
        model.setUserData(value);
        // With a measured height of 10, the model rises by 5.5.
        model.translate(0.0f, this.getHeight() / 2.0f + 0.5f, 0.0f);
    }

    public static GoldCoin create(float scale, int value) {
        SceneNode sceneNode = ((SceneNode) ResourceManager.models.get("gold")).clone();
        // Scale is applied before construction so the lift uses the scaled height.
        sceneNode.setScale(scale);
        return new GoldCoin(sceneNode, value);
    }

    public float getHeight() {
        return RoadMeasure.measureHeight(this.model);
    }

    public void setScale(float scale) {
        this.model.setScale(scale);
        this.model.translate(0.0f, -this.model.getScale().y, 0.0f);
        this.model.translate(0.0f, this.getHeight() / 2.0f + 0.5f, 0.0f);
    }

    public void setValue(int value) {
        this.value = value;
        this.model.setUserData(value);
    }

    public void setPosition(int x, int y, float z) {
        this.model.translate(x, y, z);
    }

    public void setParent(SceneNode coinRoot) {
        this.model.setParent(coinRoot);
    }

    public void detach(EffectContext context, CollisionListener l) {
        this.model.removeListener(l);
        context.removeNode(this.model);
        this.model = null;
        this.value = 0;
    }

    public void reset() {
        // Restores value 100, hides and clears the model, then raises it again by half its height
        // plus 0.5.
        this.setValue(100);
        this.model.hide();
        this.model.clear();
        this.model.setVisible(false);
        this.model.translate(0.0f, this.getHeight() / 2.0f + 0.5f, 0.0f);
    }

    public SceneNode getModel() {
        return this.model;
    }
}
