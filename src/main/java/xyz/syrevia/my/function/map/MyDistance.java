/*
 * Computes great-circle distances locally on a sphere of radius 6378.137 km. The array overload
 * walks consecutive pairs of points and reuses the two-coordinate method for each leg, with no
 * network access and no shared state.
 */
package xyz.syrevia.my.function.map;

public class MyDistance implements Distance {

    private static double EARTH_RADIUS = 6378.137;

    // 角度转弧度
    private double rad(double d) {
        return d * Math.PI / 180.0;
    }

    // Haversine 公式，结果单位为米
    @Override
    public double getDistance(double lat1, double lng1, double lat2, double lng2) throws MapException {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // For example, two points one degree of latitude apart on one meridian give s ≈ 0.0174533
        // rad, which is about 111.319 km, returned as about 111319 metres.
        s = s * EARTH_RADIUS;
        return s * 1000;
    }

    @Override
    public double[] getDistance(Point[] point) throws MapException {
        double[] result = null;
        if (point.length >= 2) {
            // n points give n−1 legs. The end of each leg becomes the start of the next. Fewer
            // than two points throw MapException directly.
            result = new double[point.length - 1];
            int count = 0;


            double lat1 = point[0].getLat();
            double lng1 = point[0].getLng();
            for (int i = 1; i < point.length; i++) {
                double lat2 = point[i].getLat();
                double lng2 = point[i].getLng();
                result[count++] = getDistance(lat1, lng1, lat2, lng2);
                lat1 = lat2;
                lng1 = lng2;
            }
            return result;
        } else {
            throw new MapException("至少需要两个点才能够进行测距");
        }

    }


}
