/*
 * Static float helpers: an exact-equality test across an array (true for empty or one-element
 * arrays) and Euclidean distance via Math.hypot.
 */
package geometry;

public abstract class GeometryUtils {

    public static boolean allEqual(float[] array) {
        if (array.length <= 1)
            return true;

        float v = array[0];

        for (int i = 1; i < array.length; i++)
            if (array[i] != v) return false;

        return true;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

}
