/*
 * Tests whether a touch point lies strictly inside a circle of radius r around a centre.
 */
package com.example.lock;

public class RoundUtil {
	
	public static boolean checkInRound(float touchX, float touchY, float r,
			float pointX, float pointY) {
		if (Math.sqrt((touchX - pointX) * (touchX - pointX) + (touchY - pointY) * (touchY - pointY)) < r) {
			return true;
		}
		return false;
	}
}
