/*
 * Wraps each ApiService call in an RxJava Single that runs the request on the io scheduler and
 * delivers its result or error on the Android main thread. A single lazily created instance holds
 * one ApiService taken from RetrofitUtils at construction. Every public method forwards its
 * arguments to the service method of the same name and adds only the scheduler wiring. A few
 * methods also insert fixed flags or swap nulls for placeholder values. Request objects, ids and
 * signs pass through unchanged, and response types are whatever the service method declares.
 */
package find.my.device.data.api;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import find.my.device.data.api.models.ChatMessage;
import find.my.device.data.api.models.Dialog;
import find.my.device.data.api.models.Place;
import find.my.device.data.api.models.UserInfo;
import find.my.device.data.api.requests.AddRemoveFriendRequest;
import find.my.device.data.api.requests.AuthRegisterRequest;
import find.my.device.data.api.requests.AuthWithAppleRequest;
import find.my.device.data.api.requests.AuthWithGoogleRequest;
import find.my.device.data.api.requests.BindDeviceRequest;
import find.my.device.data.api.requests.CheckIsEmailExistRequest;
import find.my.device.data.api.requests.CheckIsPhoneExistRequest;
import find.my.device.data.api.requests.CreateDeviceRequest;
import find.my.device.data.api.requests.CreatePlaceRequest;
import find.my.device.data.api.requests.DeleteDeviceNoteRequest;
import find.my.device.data.api.requests.GetContactsRequest;
import find.my.device.data.api.requests.IsLoggedOutRequest;
import find.my.device.data.api.requests.NewInviteRequest;
import find.my.device.data.api.requests.SearchUserRequest;
import find.my.device.data.api.requests.SendCodeByEmailRequest;
import find.my.device.data.api.requests.SendCodeByPhoneNumberRequest;
import find.my.device.data.api.requests.SetDeviceNoteRequest;
import find.my.device.data.api.requests.SetPrimaryDeviceRequest;
import find.my.device.data.api.requests.UpdateDeviceLocationRequest;
import find.my.device.data.api.requests.UpdateDeviceRequest;
import find.my.device.data.api.requests.UpdatePlaceRequest;
import find.my.device.data.api.requests.UpdateTrackingStatusRequest;
import find.my.device.data.api.requests.UpdateUserRequest;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.api.responses.GetAlertResponse;
import find.my.device.data.api.responses.GetDeviceHistoryResponse;
import find.my.device.data.api.responses.GetDevicesResponse;
import find.my.device.data.api.responses.GetFavoriteLocationsResponse;
import find.my.device.data.api.responses.IsLoggedOutResponse;
import find.my.device.data.api.responses.UpdateDeviceLocationResponse;
import find.my.device.data.api.responses.UsersNearbyResponse;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.List;

import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The only instance state is mApiService, set once in the constructor and then only read by the
 * methods below. Building a SingleObserveOn directly has the same effect as calling
 * observeOn(AndroidSchedulers.mainThread()) on the service Single.
 */
public class Api {

    private static final String TAG = Api.class.getCanonicalName();

    /**
     * Empty until the first getInstance call, then reused by every later call.
     */
    private static Api mInstance;
    /**
     * Service object that every public method forwards to; it is assigned only in the constructor.
     */
    private ApiService mApiService;

    /**
     * Private, so getInstance is the only way to obtain an Api.
     */
    private Api() {
        // Resolved once here, so every request made through this Api goes through this same
        // service object.
        mApiService = RetrofitUtils.getInstance().getApiService();
    }

    /**
     * Creates the instance on the first call, which also calls RetrofitUtils.getInstance() through
     * the constructor. Later calls return the stored instance without building a new one.
     */
    public static Api getInstance() {
        if (mInstance == null) {
            mInstance = new Api();
        }

        return mInstance;
    }

    // Every request is subscribed on the background scheduler and observed on the main-thread scheduler.
    public Single<BaseResponse> addFriend(final AddRemoveFriendRequest request) {
        // Each call builds a new Single whose upstream runs on Schedulers.io() and delivers to
        // AndroidSchedulers.mainThread(), so subscribers may touch views in their callbacks. Nothing is
        // sent until the returned Single is subscribed.
        return new SingleObserveOn<>(mApiService.addFriend(request).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the caller's id, the other user's id, the sign and the place id in that order.
     * removeUserFromPlace takes the same four strings in the same order.
     */
    public Single<BaseResponse> addUserToPlace(
            final String myId,
            final String userId,
            final String sign,
            final String placeId
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .addUserToPlace(myId, userId, sign, placeId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same AuthRegisterRequest type as register; only the service method called differs
     * between the two.
     */
    public Single<BaseResponse> auth(final AuthRegisterRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .auth(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The request object is forwarded unchanged. A transport failure reaches the subscriber's
     * onError on the main thread, not as a success value.
     */
    public Single<BaseResponse> authWithApple(final AuthWithAppleRequest request) {
        return new SingleObserveOn<>(
                mApiService.authWithApple(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Like authWithApple, this adds nothing to the request and does not read the response.
     */
    public Single<BaseResponse> authWithGoogle(final AuthWithGoogleRequest request) {
        return new SingleObserveOn<>(
                mApiService.authWithGoogle(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * No field of the request is checked here; a null request is handed to the service as it is.
     */
    public Single<BaseResponse> bindDevice(final BindDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .bindDevice(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes an auth token as well as the user id, unlike the sign-based calls, and forwards all
     * six strings to the service.
     */
    public Single<BaseResponse> buySubscription(
            String authToken,
            String userId,
            String deviceId,
            String subscriptionId,
            String googleReceipt,
            String googleSignature
    ) {
        return new SingleObserveOn<>(
                mApiService.buySubscription(
                        authToken,
                        userId,
                        deviceId,
                        googleReceipt,
                        subscriptionId,
                        googleSignature
                )
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * This method does not inspect the response; the caller reads the outcome from the
     * BaseResponse.
     */
    public Single<BaseResponse> checkIsEmailExist(final CheckIsEmailExistRequest request) {
        return new SingleObserveOn<>(mApiService.checkIsEmailExist(request).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as checkIsEmailExist, with its own request type and service method.
     */
    public Single<BaseResponse> checkIsPhoneExist(final CheckIsPhoneExistRequest request) {
        return new SingleObserveOn<>(mApiService.checkIsPhoneExist(request).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
    }

    /**
     * This class enforces no order among the start, check and finish password-recovery calls; each
     * one is an independent request.
     */
    public Single<BaseResponse> checkPasswordRecoveryCodeByEmail(
            final String email,
            final String code
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .checkPasswordRecoveryCodeByEmail(email, code)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The phone travels as a boxed Long, so the caller must remove formatting such as a plus sign
     * or spaces when converting it. A null is forwarded as null.
     */
    public Single<BaseResponse> checkPasswordRecoveryCodeByPhone(
            final Long phone,
            final String code
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .checkPasswordRecoveryCodeByPhone(phone, code)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The request is forwarded as is; the BaseResponse is not examined here.
     */
    public Single<BaseResponse> createDevice(final CreateDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .createDevice(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Pass-through to the service, with the io / main-thread scheduler pair shared by every method
     * in this class.
     */
    public Single<BaseResponse> createPlace(final CreatePlaceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .createPlace(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes its own DeleteDeviceNoteRequest type rather than reusing the SetDeviceNoteRequest that
     * setDeviceNote uses.
     */
    public Single<BaseResponse> deleteDeviceNote(final DeleteDeviceNoteRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .deleteDeviceNote(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Sends the device id together with the user id and sign. The method only issues the request
     * and does not clear any local state.
     */
    public Single<BaseResponse> exit(String userId, String sign, String deviceId) {
        return new SingleObserveOn<>(
                mApiService.exit(userId, sign, deviceId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The email, code and new password are sent together in one call; the code is not checked
     * locally first.
     */
    public Single<BaseResponse> finishPasswordRecoveryByEmail(
            final String email,
            final String code,
            final String password
    ) {
        return new SingleObserveOn<>(
                mApiService.finishPasswordRecoveryByEmail(email, code, password)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Same as the email variant, but keyed by the numeric phone used by
     * checkPasswordRecoveryCodeByPhone.
     */
    public Single<BaseResponse> finishPasswordRecoveryByPhone(
            final Long phone,
            final String code,
            final String password
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .finishPasswordRecoveryByPhone(phone, code, password)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Emits the list of UserInfo directly rather than a BaseResponse wrapper.
     */
    public Single<List<UserInfo>> getContacts(final GetContactsRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .getContacts(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Arguments go in the order user id, sign, device id, and the typed GetDeviceHistoryResponse
     * is passed on to the subscriber.
     */
    public Single<GetDeviceHistoryResponse> getDeviceHistory(
            String userId,
            String sign,
            String deviceId
    ) {
        return new SingleObserveOn<>(
                mApiService.getDeviceHistory(userId, sign, deviceId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Needs only the user id and sign; the device list arrives inside GetDevicesResponse.
     */
    public Single<GetDevicesResponse> getDevices(String userId, String sign) {
        return new SingleObserveOn<>(
                mApiService.getDevices(userId, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Adds a fixed true as the fifth argument after the sign. page is a String and is forwarded
     * without being parsed.
     */
    public Single<List<ChatMessage>> getDialogDetails(String id1, String id2, String page, String sign) {
        return new SingleObserveOn<>(
                mApiService
                        .getDialogDetails(id1, id2, page, sign, true)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Adds the same fixed true as getDialogDetails, here as the third argument after the sign.
     */
    public Single<List<Dialog>> getDialogs(String userId, String sign) {
        return new SingleObserveOn<>(
                mApiService
                        .getDialogs(userId, sign, true)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<GetFavoriteLocationsResponse> getFavoriteLocations(
            String userId,
            String sign,
            String targetId,
            Integer period
    ) {
        // The flag before period is always false from this method. A null period is passed on
        // unchanged.
        return new SingleObserveOn<>(
                mApiService
                        .getFavoriteLocations(userId, sign, targetId, false, period)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * version is forwarded exactly as given, along with the user id and sign.
     */
    public Single<List<UserInfo>> getFriends(String userId, String sign, String version) {
        return new SingleObserveOn<>(
                mApiService.getFriends(userId, sign, version)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes the invite code and sign with no user id.
     */
    public Single<BaseResponse> getInviter(final String inviteCode, final String sign) {
        return new SingleObserveOn<>(
                mApiService.getInviter(inviteCode, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * useLongPolling is a boxed Boolean passed through untouched, so a null reaches the service as
     * null.
     */
    public Single<BaseResponse> getLocation(
            final String userId,
            final String ownerId,
            final Boolean useLongPolling,
            final String sign
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .getLocation(userId, ownerId, useLongPolling, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * email and phone are not final because they are replaced with placeholders before the call.
     */
    public Single<BaseResponse> getLocationByName(
            final String userId,
            final String name,
            final String secretKey,
            final String sign,
            String email,
            String phone
    ) {
        // A missing email becomes the literal "noemail", so the service never receives null for
        // it. For example, (null, null) is sent as ("noemail", "0").
        if (email == null) {
            email = "noemail";
        }
        // A missing phone becomes the string "0"; any non-null value is kept as it is.
        if (phone == null) {
            phone = "0";
        }

        return new SingleObserveOn<>(
                mApiService
                        .getLocationByName(userId, name, secretKey, sign, email, phone)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns the places as a plain List of Place.
     */
    public Single<List<Place>> getPlaces(String userId, String sign) {
        return new SingleObserveOn<>(
                mApiService.getPlaces(userId, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * id comes first and userId third, with sign between them. All five parameters are Strings, so
     * a swapped pair still compiles and is sent as passed.
     */
    public Single<UserInfo> getUser(
            final String id,
            final String sign,
            final String userId,
            final String version,
            final String lang
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .getUser(id, sign, userId, version, lang)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns GetAlertResponse rather than BaseResponse.
     */
    public Single<GetAlertResponse> getUserAlert(String userId, String sign) {
        // The third argument is always the string "0". Callers supply only the user id and sign.
        return new SingleObserveOn<>(
                mApiService.getUserAlert(userId, sign, "0")
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * targetId is forwarded third, after the caller's id and sign; the history arrives as a list
     * of UserInfo.
     */
    public Single<List<UserInfo>> getUserHistory(String userId, String sign, String targetId) {
        return new SingleObserveOn<>(
                mApiService
                        .getUserHistory(userId, sign, targetId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Sends the NewInviteRequest as is and returns the plain BaseResponse.
     */
    public Single<BaseResponse> inviteContact(final NewInviteRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .inviteContact(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * One of the few calls with its own response type, IsLoggedOutResponse, instead of
     * BaseResponse.
     */
    public Single<IsLoggedOutResponse> isLoggedOut(final IsLoggedOutRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .isLoggedOut(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The order is email, sign, phoneNumber. Here the phone is a String, unlike the Long used by
     * the ByPhone recovery methods.
     */
    public Single<BaseResponse> recoveryPassword(
            final String email,
            final String sign,
            final String phoneNumber
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .recoveryPassword(email, sign, phoneNumber)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Shares AuthRegisterRequest with auth; which endpoint is used depends only on calling
     * register or auth.
     */
    public Single<BaseResponse> register(final AuthRegisterRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .register(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the user id and sign.
     */
    public Single<BaseResponse> removeAccount(final String userId, final String sign) {
        return new SingleObserveOn<>(
                mApiService
                        .removeAccount(userId, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes the two participant ids in the same id1, id2 order that getDialogDetails uses.
     */
    public Single<BaseResponse> removeDialog(
            final String id1,
            final String id2,
            final String sign
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .removeDialog(id1, id2, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same AddRemoveFriendRequest type as addFriend; only the service method differs.
     */
    public Single<BaseResponse> removeFriend(final AddRemoveFriendRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .removeFriend(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Needs only the place id and sign; no user id is sent.
     */
    public Single<BaseResponse> removePlace(String placeId, String sign) {
        return new SingleObserveOn<>(
                mApiService.removePlace(placeId, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Counterpart of addUserToPlace, with the same four arguments in the same order.
     */
    public Single<BaseResponse> removeUserFromPlace(
            final String myId,
            final String userId,
            final String sign,
            final String placeId
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .removeUserFromPlace(myId, userId, sign, placeId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Results come back as a List of UserInfo with no wrapper object.
     */
    public Single<List<UserInfo>> searchUser(final SearchUserRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .searchUser(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The request object is forwarded untouched; this class does not limit or count resends.
     */
    public Single<BaseResponse> sendCodeByEmail(final SendCodeByEmailRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .sendCodeByEmail(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Same as sendCodeByEmail, but with the phone-number request type.
     */
    public Single<BaseResponse> sendCodeByPhoneNumber(final SendCodeByPhoneNumberRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .sendCodeByPhoneNumber(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * fromUserId sits between userId and sign. isEnable is boxed, so true, false or null is sent
     * unchanged.
     */
    public Single<BaseResponse> setBatteryNotifications(
            String userId,
            String fromUserId,
            String sign,
            Boolean isEnable
    ) {
        return new SingleObserveOn<>(
                mApiService.setBatteryNotifications(userId, fromUserId, sign, isEnable)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Pairs with deleteDeviceNote, using a separate request type.
     */
    public Single<BaseResponse> setDeviceNote(final SetDeviceNoteRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .setDeviceNote(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the SetPrimaryDeviceRequest as is.
     */
    public Single<BaseResponse> setPrimary(final SetPrimaryDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .setPrimary(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the email, with no sign or token, unlike the phone variant.
     */
    public Single<BaseResponse> startPasswordRecoveryByEmail(final String email) {
        return new SingleObserveOn<>(mApiService.startPasswordRecoveryByEmail(email).subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * recaptchaToken is forwarded as received; this method neither obtains nor checks it.
     */
    public Single<BaseResponse> startPasswordRecoveryByPhone(
            final Long phone,
            final String recaptchaToken
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .startPasswordRecoveryByPhone(phone, recaptchaToken)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes only the user id and sign.
     */
    public Single<BaseResponse> transferUser(String userId, String sign) {
        return new SingleObserveOn<>(
                mApiService.transferUser(userId, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes one request object for all tracking states, while updateUserTrackingStatus takes
     * separate strings for a single friend.
     */
    public Single<BaseResponse> updateAllTrackingStatus(final UpdateTrackingStatusRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updateAllTrackingStatus(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * longitude comes before latitude both here and in the forwarded call, so a caller holding a
     * latitude/longitude pair must swap it. The coordinates, timestamp and battery are Strings, so
     * formatting them is the caller's job.
     */
    public Single<BaseResponse> updateCoordinates(
            final String userId,
            final String sign,
            final String longitude,
            final String latitude,
            final String deviceId,
            final String timestamp,
            final String battery,
            final Integer movementSpeed,
            final Float locationAccuracy,
            final Integer locationAccessMode
    ) {
        // The ten values are forwarded in the same order as this method's parameters.
        // movementSpeed, locationAccuracy and locationAccessMode may be null because they are boxed.
        return new SingleObserveOn<>(
                mApiService
                        .updateCoordinates(
                                userId,
                                sign,
                                longitude,
                                latitude,
                                deviceId,
                                timestamp,
                                battery,
                                movementSpeed,
                                locationAccuracy,
                                locationAccessMode
                        )
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the UpdateDeviceRequest unchanged.
     */
    public Single<BaseResponse> updateDevice(final UpdateDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updateDevice(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns a dedicated UpdateDeviceLocationResponse, while updateCoordinates returns a
     * BaseResponse.
     */
    public Single<UpdateDeviceLocationResponse> updateDeviceLocation(
            final UpdateDeviceLocationRequest request
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .updateDeviceLocation(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * token and version are forwarded as given; this method does not fetch the token itself.
     */
    public Single<BaseResponse> updateFirebaseToken(
            final String userId,
            final String sign,
            final String token,
            final String version
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .updateFirebaseToken(userId, sign, token, version)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the UpdatePlaceRequest unchanged, like createPlace does with its request.
     */
    public Single<BaseResponse> updatePlace(final UpdatePlaceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updatePlace(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The request object is sent as is and the BaseResponse is not read here.
     */
    public Single<BaseResponse> updateUser(final UpdateUserRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updateUser(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * isVisible is an Integer, not a Boolean, and is forwarded without any range check.
     */
    public Single<BaseResponse> updateUserTrackingStatus(
            final String userId,
            final String friendId,
            final String sign,
            final Integer isVisible
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .updateUserTrackingStatus(userId, friendId, sign, isVisible)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * RequestBody.create(File, MediaType) reads the file from disk when the request body is
     * written, which happens on the io thread after subscription, so the file must still exist
     * then. The body is labelled application/octet-stream whatever the file holds.
     */
    public Single<ResponseBody> uploadFile(File file) {
        return new SingleObserveOn<>(
                mApiService
                        .uploadFile(RequestBody.create(file, MediaType.parse("application/octet-stream")))
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns UsersNearbyResponse for the given user id and sign.
     */
    public Single<UsersNearbyResponse> usersNearby(String userId, String sign) {
        return new SingleObserveOn<>(
                mApiService.usersNearby(userId, sign)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }
}
