package com.game;

class SkidmarkEmitter {
    SceneNode skidmark = ((SceneNode) ResourceManager.models.get("car_skidmark")).clone();

    public SkidmarkEmitter() {
        this.skidmark.setAlpha(255);
        this.skidmark.setVisible(false);
        this.skidmark.setAlpha(255);
    }

    /**
     * side is -1 or 1. The mark sits 9 units along right times side and 2.5 units
     * against up from pivot. For example, side -1 places it 9 units opposite right.
     */
    public void emit(int side, SceneNode car, Vector3 pivot) {
        this.skidmark.followNode(car);
        Vector3 up = this.skidmark.getUp();
        Vector3 right = this.skidmark.getRight();
        right.scale(side * 9);
        up.scale(-2.5f);
        Vector3 position = new Vector3(pivot);
        position.add(right);
        position.add(up);
        position.subtractLocal(this.skidmark.getPosition());
        this.skidmark.translate(position);
        this.skidmark.setVisible(true);
    }
}
