/*
 * Plane geometry helpers: Euclidean distance between two points, and an angle in degrees from
 * atan2 with x passed first.
 */
package com.example.lock;

public class MathUtil {

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }
    public static double pointTotoDegrees(double x, double y) {
        return Math.toDegrees(Math.atan2(x, y));  
        
}  
}
