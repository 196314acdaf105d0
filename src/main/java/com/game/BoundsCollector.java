/*
 * Scans the points from getSourcePoints and stores in the level the point with the highest z as
 * maxBound and the lowest z as minBound. On ties the first such point is kept, and at least one
 * point is expected because points[0] is read first.
 */
package com.game;

class BoundsCollector extends PointCollector {
    private static final long serialVersionUID = 6911503840942039046L;
    final RaceLevel level;
    
    BoundsCollector(RaceLevel level) {
        this.level = level;
    }
    
    @Override
    public void computeBounds() {
        Vector3[] points = this.getSourcePoints();
        GameLog.info("src lenth: " + points.length);
        Vector3 hp = Vector3.copy(points[0]);
        Vector3 lp = Vector3.copy(points[0]);
        
        for(int i = 1; i < points.length; ++i) {
            if (hp.z < points[i].z) {
                hp.set(points[i]);
            }
            
            if (lp.z > points[i].z) {
                lp.set(points[i]);
            }
        }
        
        this.level.maxBound = hp;
        this.level.minBound = lp;
    }
}
