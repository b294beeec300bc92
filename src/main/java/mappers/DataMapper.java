package mappers;

import app.devices.LocationAccessMode;

import find.my.device.data.api.models.Place;
import find.my.device.data.api.models.UserInfo;

import java.util.ArrayList;

import places.ChipItem;
import users.User;

/**
 * Turns the backend's models into the screens' ones.
 */
public final class DataMapper {

    private DataMapper() {
    }

    public static User toUser(UserInfo info) {
        User user = new User();
        user.id = info.getId();
        user.name = info.getName();
        user.email = info.getEmail();
        user.phone = info.getPhoneNumber();
        user.photoUrl = info.getAvatar();
        user.inviteCode = info.getInviteCode();
        user.latitude = info.getLatitude();
        user.longitude = info.getLongitude();
        user.battery = info.getBattery();
        user.accuracy = info.getAccuracy();
        user.speed = info.getSpeed();
        user.lastTime = info.getLastTime();
        user.isOnline = info.isOnline();
        // A null mode id stays null rather than being looked up.
        user.locationAccess = info.getLocationAccessMode() == null ? null
                : LocationAccessMode.byId.get(info.getLocationAccessMode());
        user.trackingStatus = info.isVisible();
        user.lowBatteryNotification = info.areBatteryNotificationsEnabled();
        // Always a list, empty when no places are sent, so readers need no null check.
        user.places = new ArrayList<>();
        if (info.getPlaces() != null) {
            for (Place place : info.getPlaces()) {
                // toChipItem maps each place's followers back through toUser. The recursion goes
                // as deep as the data nests.
                user.places.add(toChipItem(place));
            }
        }
        user.friendStatus = info.getFriendStatus();
        user.login = info.getLogin();
        user.status = info.getStatus();
        user.subscribed = info.isSubscribed();
        user.emptyHistory = info.isEmptyHistory();
        return user;
    }

    /** A place as the screens show it: its icon is the chip's and the marker's picture. */
    public static ChipItem toChipItem(Place place) {
        ChipItem item = new ChipItem();
        item.id = place.getId();
        item.name = place.getName();
        item.photoUrl = place.getIcon();
        item.latitude = place.getLatitude();
        item.longitude = place.getLongitude();
        item.radius = place.getRadius();
        // Null followers leave the ChipItem's empty list in place.
        if (place.getFollowers() != null) {
            for (UserInfo follower : place.getFollowers()) {
                item.followers.add(toUser(follower));
            }
        }
        return item;
    }
}
