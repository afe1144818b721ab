/*
 * Stand-in for android.util.FloatMath, which the Android SDK no longer ships (removed in API 23):
 * float versions of java.lang.Math's sqrt, sin and cos.
 */
package android.util;

public class FloatMath {
	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}
}
