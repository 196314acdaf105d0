package com.game;

public class Vector3Util {
    public static void cross(Vector3 v1, Vector3 v2, Vector3 out) {
        // u cross v = (u.y*v.z - u.z*v.y, u.z*v.x - u.x*v.z, u.x*v.y - u.y*v.x).
    	
        float x = v1.x;
        // All inputs are read before out is written, so out may be v1 or v2 itself.
        float y = v1.y;
        float z = v1.z;
        float x1 = v2.x;
        float y1 = v2.y;
        float z1 = v2.z;
        out.set(
                (y * z1 - z * y1),
                (z * x1 - x * z1),
                (x * y1 - y * x1));
    }
}
