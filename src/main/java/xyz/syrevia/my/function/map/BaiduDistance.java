/*
 * Measures distances between points by sending them to a remote distance service and parsing its
 * JSON reply. getDistance(Point[]) builds the query, loads the ak key from baidu.properties, and
 * passes this object as the callback to MyHttpUntil.get. The two-coordinate overload wraps its
 * arguments as two points and returns the first distance. Results pass through the distances
 * field, so one instance keeps its last accepted reply across calls.
 */
package xyz.syrevia.my.function.map;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import xyz.syrevia.my.function.http.MyHttpUntil;
import xyz.syrevia.my.function.http.RollBackFunction;

/**
 * Acts as its own HTTP callback: accept() stores the parsed legs into the distances field, and
 * getDistance(Point[]) returns that field afterwards.
 */
public class BaiduDistance implements Distance,RollBackFunction {

    /**
     * Starts as a single 0. It is replaced only by a non-empty reply whose status is "Success", so
     * any other reply leaves the earlier contents in place.
     */
    private double[] distances = {0};

    @Override
    public void accept(byte[] data) {

        JSONObject jsonObject = JSONObject.fromObject(new String(data));
        if (jsonObject.get("status").toString().equals("Success")) {
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            double[] distances = new double[jsonArray.size()];
            for (int i = 0; i < distances.length; i++) {
                // Values keep the order of the results array, each parsed from its string form.
                distances[i] = Double.valueOf(jsonArray.get(i).toString());
            }
            // An empty results array is ignored, so distances never become zero-length.
            if (distances.length > 0)
                this.distances = distances;
        }
    }

    @Override
    public double getDistance(double lat1, double lng1, double lat2, double lng2) throws MapException {
        Point[] points = {new Point(lat1, lng1), new Point(lat2, lng2)};
        // The array overload returns null on any failure instead of throwing, so this null check
        // is what turns a failed request into a MapException.
        double[] distances = getDistance(points);
        if (distances != null && distances.length > 0)
            return distances[0];
        else
            throw new MapException("测距失败");
    }

    @Override
    public double[] getDistance(Point[] point) throws MapException {

        try {
            // This MapException is caught by the catch below, so callers get null rather than the
            // exception.
            if (point.length < 2)
                throw new MapException("至少需要两个点才能够进行测距");
            MyHttpUntil myHttpUntil = new MyHttpUntil();
            String path = "http://api.map.baidu.com/telematics/v3/distance";

            Map<String, String> parameter = new HashMap<>();

            parameter.put("waypoints", getPointList(point));
            parameter.put("output", "json");


            Properties prop = new Properties();
            // The key is read again on every call. If the resource is absent, the stream is null,
            // load throws, and the catch returns null.
            InputStream inputStream = BaiduDistance.class.getClassLoader().getResourceAsStream("baidu.properties");
            prop.load(inputStream);
            inputStream.close();


            parameter.put("ak", prop.getProperty("ak"));

            // The returned distances are whatever accept() has set by the time get() returns.
            myHttpUntil.setParameter(parameter).get(path, this);
            return distances;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the points as longitude,latitude pairs separated by semicolons, longitude first. For
     * example, the points in main give "118.74588,33.624053;118.958302,33.55137". An empty array
     * gives an empty string.
     */
    private String getPointList(Point[] points) {
        StringBuilder builder = new StringBuilder();
        Iterator<Point> it = Arrays.asList(points).iterator();
        if (it.hasNext()) {
            Point point = it.next();
            builder.append(point.getLng()).append(',').append(point.getLat());
            while (it.hasNext()) {
                point = it.next();
                builder.append(';').append(point.getLng()).append(',').append(point.getLat());
            }
        }
        return builder.toString();
    }

    /**
     * Demonstrates a two-point request and prints the first distance returned.
     */
    public static void main(String[] args) throws MapException {
        Point[] points = {new Point(33.624053, 118.745880), new Point(33.551370, 118.958302)};
        double[] result = new BaiduDistance().getDistance(points);
        System.out.println(result[0]);
    }
}
