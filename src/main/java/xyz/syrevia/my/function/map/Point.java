package xyz.syrevia.my.function.map;

/**
 * A point given by its latitude and longitude, in degrees.
 */
public class Point {
    /**
     * Stored as given, with no range check on either coordinate.
     */
    private final double lat;
    private final double lng;
    public Point(double lat, double lng){
        this.lat=lat;
        this.lng=lng;
    }
    public double getLat(){return lat;}
    public double getLng(){return lng;}
}
