package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import xyz.syrevia.my.function.map.MapException;
import xyz.syrevia.my.function.map.MyDistance;
import xyz.syrevia.my.function.map.Point;

/**
 * Checks MyDistance's point-to-point distance in metres, its per-leg form for a path, and that a
 * one-point path is refused.
 */
public class MyDistanceTest {
    private final MyDistance distance = new MyDistance();

    @Test
    public void measuresMetresAndLegsAlongAPath() throws Exception {
        // One degree of latitude along a meridian is about 111319 m (6378137 × π / 180).
        assertEquals(111319, distance.getDistance(30, 120, 31, 120), 1);

        Point[] path = {new Point(0, 0), new Point(1, 0), new Point(1, 1)};
        double[] legs = distance.getDistance(path);
        // A path of n points yields n - 1 legs, each equal to the four-argument distance between
        // consecutive points.
        assertArrayEquals(new double[]{distance.getDistance(0, 0, 1, 0), distance.getDistance(1, 0, 1, 1)}, legs, 1e-6);
        // One degree of longitude at latitude 1 is shorter by cos 1°, about 111302 m.
        assertEquals(111302, legs[1], 1);
    }

    @Test
    public void onePointThrows() {
        assertThrows(MapException.class, () -> distance.getDistance(new Point[]{new Point(1, 1)}));
    }
}
