package models;

/**
 * A user of the app near the signed-in user, as the users-nearby list shows them.
 */
public class UserNearby {

    /**
     * distance below is an Integer and can be null, so check it before unboxing.
     */
    public String id;
    public String name;
    public String photoUrl;
    /** How far away, in metres. */
    public Integer distance;
}
