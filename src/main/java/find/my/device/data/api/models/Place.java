package find.my.device.data.api.models;

import java.util.List;

/**
 * A named circle on the map that followers are told about.
 */
public class Place {

    private String id;
    private String userId;
    private String name;
    private String icon;
    /**
     * Primitives, so a missing centre reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    private int radius;
    /** The users told when they come to or leave the place. */
    private List<UserInfo> followers;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Null when the server sends no followers.
     */
    public List<UserInfo> getFollowers() {
        return followers;
    }
}
