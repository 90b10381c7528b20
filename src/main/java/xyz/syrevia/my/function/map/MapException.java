package xyz.syrevia.my.function.map;

/**
 * Thrown when a distance can't be measured, such as for fewer than two points.
 */
public class MapException extends Exception {
    /**
     * Only the message is kept; no cause is chained.
     */
    public MapException(String message){
        super(message);
    }
}
