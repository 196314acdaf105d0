/*
 * Holds one entry from record/map.xml, filled by GameDataManager.loadMapRecords: an id plus the
 * integers from the one, two and three tags.
 */
package com.game;

public class MapRecord {
    private int id;

    private int one;

    private int three;

    private int two;

    public int getId() {
        return id;
    }

    public int getOne() {
        return one;
    }

    public int getThree() {
        return three;
    }

    public int getTwo() {
        return two;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public void setTwo(int two) {
        this.two = two;
    }
}
