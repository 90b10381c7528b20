/*
 * Stand-in for the Baidu map distance service (GET /telematics/v3/distance), which can't be
 * reached here. It serves xyz.syrevia.my.function.map.BaiduDistance as an HTTP proxy would, so
 * run the caller with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Start: java stubs/BaiduMapStub.java PORT (0 takes a free port; the port in use is printed).
 * From waypoints=lng,lat;lng,lat;... it computes the great-circle distance in metres from each
 * point to the next. It checks no ak.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class BaiduMapStub {
    private static final double EARTH_RADIUS_METRES = 6378137;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/telematics/v3/distance", exchange -> {
            String waypoints = "";
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("waypoints="))
                    waypoints = URLDecoder.decode(pair.substring("waypoints=".length()), StandardCharsets.UTF_8);
            }
            String[] points = waypoints.split(";");
            StringBuilder json = new StringBuilder("{\"status\":\"Success\",\"results\":[");
            for (int i = 1; i < points.length; i++) {
                if (i > 1) json.append(',');
                json.append('"').append(metres(points[i - 1], points[i])).append('"');
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Baidu map stand-in listening on port " + server.getAddress().getPort());
    }

    /** Haversine distance between two "lng,lat" points. */
    private static double metres(String from, String to) {
        String[] a = from.split(","), b = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[1])), lat2 = Math.toRadians(Double.parseDouble(b[1]));
        double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
