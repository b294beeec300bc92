package find.my.device.data.api.models;

/**
 * A place where the user spends time: x is the longitude, y the latitude, percentage the share
 * of time (0 to 1).
 */
public class Centroid {

    private double x;
    private double y;
    /**
     * percentage 0.25 means a quarter of the time, not 0.25 percent.
     */
    private double percentage;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getPercentage() {
        return percentage;
    }
}
