/*
 * Starts the server in stubs/BaiduMapStub.java as a separate JVM, routes HTTP through it by
 * setting the proxy system properties, and checks BaiduDistance against MyDistance's local result.
 * Setup reads the port from the first line the process prints. Teardown clears the properties and
 * kills the process. The single test ends by killing the server itself, so the failure case runs
 * last.
 */
package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import xyz.syrevia.my.function.map.BaiduDistance;
import xyz.syrevia.my.function.map.MapException;
import xyz.syrevia.my.function.map.MyDistance;
import xyz.syrevia.my.function.map.Point;

/** Runs BaiduDistance against the stand-in in stubs/, reached as a proxy. */
public class BaiduDistanceTest {
    private static Process stub;

    @BeforeClass
    public static void startStub() throws Exception {
        // Runs the single-file source with the current JVM's own java launcher; port 0 lets the
        // server pick a free port, and merged stderr means an error text could be the first line
        // read.
        stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/BaiduMapStub.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Takes the text after the last space as the port, so a line ending in "port 51234" gives
        // 51234.
        System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
    }

    @AfterClass
    public static void stopStub() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        stub.destroy();
    }

    @Test
    public void legsFromTheServiceMatchTheLocalOnes() throws Exception {
        Point[] path = {new Point(33.624053, 118.745880), new Point(33.551370, 118.958302), new Point(33.5, 119)};
        double[] legs = new BaiduDistance().getDistance(path);
        double[] local = new MyDistance().getDistance(path);
        assertEquals(2, legs.length);
        // Each leg from the service must agree with the local leg within one metre.
        assertEquals(local[0], legs[0], 1);
        assertEquals(local[1], legs[1], 1);
        assertEquals(local[0], new BaiduDistance().getDistance(33.624053, 118.745880, 33.551370, 118.958302), 1);

        // A single point has no leg, and the array form here returns null, whereas MyDistance
        // throws MapException for the same input.
        assertNull(new BaiduDistance().getDistance(new Point[]{new Point(1, 1)}));

        // Waiting for the process to exit ensures the next request finds nothing listening, and
        // BaiduDistance reports that failure as MapException.
        stub.destroy();
        stub.waitFor();
        assertThrows(MapException.class, () -> new BaiduDistance().getDistance(33.624053, 118.745880, 33.551370, 118.958302));
    }
}
