package find.my.device.data.api.responses;

import java.util.List;

/**
 * The app's users near the asking user.
 */
public class UsersNearbyResponse extends BaseResponse {

    private List<NearbyUser> users;

    /**
     * Null when the reply carries no users field.
     */
    public List<NearbyUser> getUsers() {
        return users;
    }

    /** One user near the asking one, and how far away they are. */
    public static class NearbyUser {

        private String id;
        private String name;
        private String avatar;
        /** Metres. */
        private Integer distance;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Boxed and may be null, so check before unboxing it to an int.
         */
        public Integer getDistance() {
            return distance;
        }
    }
}
