package find.my.device.data.api;

import okhttp3.ResponseBody;
import fg.FileRequestBody;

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
 * Thin wrapper over ApiService. Every method forwards its arguments to the service call of the
 * same name and applies the same thread switching, so results arrive on the main thread.
 */
public class Api {

    private static final String TAG = Api.class.getCanonicalName();

    /**
     * Lazily created singleton. getInstance has no synchronization, so concurrent first calls
     * could each build an Api; only the last one written stays in the field.
     */
    private static Api mInstance;
    private ApiService mApiService;

    private Api() {
        // The service is taken once, when the instance is built. Later changes to what
        // RetrofitUtils returns do not reach this Api.
        mApiService = RetrofitUtils.getInstance().getApiService();
    }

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

    public Single<BaseResponse> addUserToPlace(
            final String login,
            final String password,
            final String contactLogin,
            final String geo
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .addUserToPlace(login, password, contactLogin, geo)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> auth(final AuthRegisterRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .auth(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> authWithApple(final AuthWithAppleRequest request) {
        return new SingleObserveOn<>(
                mApiService.authWithApple(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> authWithGoogle(final AuthWithGoogleRequest request) {
        return new SingleObserveOn<>(
                mApiService.authWithGoogle(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> bindDevice(final BindDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .bindDevice(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> buySubscription(
            String authToken,
            String userId,
            String deviceId,
            String subscriptionId,
            String googleReceipt,
            String googleSignature
    ) {
        // The service takes the receipt before the subscription id, so the order here differs from
        // this method's parameter order. Swapping them to match the signature would send each
        // value in the other's slot.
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

    public Single<BaseResponse> checkIsEmailExist(final CheckIsEmailExistRequest request) {
        return new SingleObserveOn<>(mApiService.checkIsEmailExist(request).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> checkIsPhoneExist(final CheckIsPhoneExistRequest request) {
        return new SingleObserveOn<>(mApiService.checkIsPhoneExist(request).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread());
    }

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
     * The phone is sent as a boxed Long, so a number with a leading plus or zeros must already be
     * converted by the caller.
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

    public Single<BaseResponse> createDevice(final CreateDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .createDevice(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> createPlace(final CreatePlaceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .createPlace(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> deleteDeviceNote(final DeleteDeviceNoteRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .deleteDeviceNote(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> exit(String authToken, String userId, String deviceId) {
        return new SingleObserveOn<>(
                mApiService.exit(authToken, userId, deviceId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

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

    public Single<List<UserInfo>> getContacts(final GetContactsRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .getContacts(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<GetDeviceHistoryResponse> getDeviceHistory(
            String authToken,
            String userId,
            String deviceId
    ) {
        return new SingleObserveOn<>(
                mApiService.getDeviceHistory(authToken, userId, deviceId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<GetDevicesResponse> getDevices(String authToken, String userId) {
        return new SingleObserveOn<>(
                mApiService.getDevices(authToken, userId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * The trailing true is fixed here, so callers cannot change that flag through this method.
     */
    public Single<List<ChatMessage>> getDialogDetails(String access_token, String id, String login, String start_from) {
        return new SingleObserveOn<>(
                mApiService
                        .getDialogDetails(access_token, id, login, start_from, true)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    /**
     * Like getDialogDetails, this always passes true as the last service argument.
     */
    public Single<List<Dialog>> getDialogs(String access_token, String authToken) {
        return new SingleObserveOn<>(
                mApiService
                        .getDialogs(access_token, authToken, true)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<GetFavoriteLocationsResponse> getFavoriteLocations(
            String access_token,
            String authToken,
            String login,
            Integer limit
    ) {
        // The flag before limit is always false from this method. A null limit is passed on
        // unchanged.
        return new SingleObserveOn<>(
                mApiService
                        .getFavoriteLocations(access_token, authToken, login, false, limit)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<List<UserInfo>> getFriends(String authToken, String userId, String deviceId) {
        return new SingleObserveOn<>(
                mApiService.getFriends(authToken, userId, deviceId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> getInviter(final String login, final String password) {
        return new SingleObserveOn<>(
                mApiService.getInviter(login, password)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> getLocation(
            final String login,
            final String password,
            final Boolean photo,
            final String listener
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .getLocation(login, password, photo, listener)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> getLocationByName(
            final String login,
            final String password,
            final String serialNumber,
            final String name,
            String email,
            String phone
    ) {
        // The service is always given non-null email and phone. A missing email becomes "noemail"
        // and a missing phone becomes "0", so callers may pass null for either.
        if (email == null) {
            email = "noemail";
        }
        if (phone == null) {
            phone = "0";
        }

        return new SingleObserveOn<>(
                mApiService
                        .getLocationByName(login, password, serialNumber, name, email, phone)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<List<Place>> getPlaces(String login, String geo) {
        return new SingleObserveOn<>(
                mApiService.getPlaces(login, geo)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<UserInfo> getUser(
            final String password,
            final String searchLogin,
            final String deviceId,
            final String deviceName,
            final String language
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .getUser(password, searchLogin, deviceId, deviceName, language)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<GetAlertResponse> getUserAlert(String access_token, String authToken) {
        // The third argument is always the string "0". Callers only supply the two tokens.
        return new SingleObserveOn<>(
                mApiService.getUserAlert(access_token, authToken, "0")
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<List<UserInfo>> getUserHistory(String authToken, String userId, String deviceId) {
        return new SingleObserveOn<>(
                mApiService
                        .getUserHistory(authToken, userId, deviceId)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> inviteContact(final NewInviteRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .inviteContact(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<IsLoggedOutResponse> isLoggedOut(final IsLoggedOutRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .isLoggedOut(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> recoveryPassword(
            final String login,
            final String password,
            final String newPassword
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .recoveryPassword(login, password, newPassword)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> register(final AuthRegisterRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .register(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removeAccount(final String login, final String geo) {
        return new SingleObserveOn<>(
                mApiService
                        .removeAccount(login, geo)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removeDialog(
            final String login,
            final String password,
            final String id
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .removeDialog(login, password, id)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removeFriend(final AddRemoveFriendRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .removeFriend(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removePlace(String login, String geo) {
        return new SingleObserveOn<>(
                mApiService.removePlace(login, geo)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removeUserFromPlace(
            final String login,
            final String password,
            final String contactLogin,
            final String geo
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .removeUserFromPlace(login, password, contactLogin, geo)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<List<UserInfo>> searchUser(final SearchUserRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .searchUser(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> sendCodeByEmail(final SendCodeByEmailRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .sendCodeByEmail(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> sendCodeByPhoneNumber(final SendCodeByPhoneNumberRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .sendCodeByPhoneNumber(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> setBatteryNotifications(
            String authToken,
            String userId,
            String deviceId,
            Boolean batteryNotify
    ) {
        return new SingleObserveOn<>(
                mApiService.setBatteryNotifications(authToken, userId, deviceId, batteryNotify)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> setDeviceNote(final SetDeviceNoteRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .setDeviceNote(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> setPrimary(final SetPrimaryDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .setPrimary(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> startPasswordRecoveryByEmail(final String email) {
        return new SingleObserveOn<>(mApiService.startPasswordRecoveryByEmail(email).subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> startPasswordRecoveryByPhone(
            final Long phone,
            final String lang
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .startPasswordRecoveryByPhone(phone, lang)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> transferUser(String access_token, String authToken) {
        return new SingleObserveOn<>(
                mApiService.transferUser(access_token, authToken)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updateAllTrackingStatus(final UpdateTrackingStatusRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updateAllTrackingStatus(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updateCoordinates(
            final String login,
            final String password,
            final String latitude,
            final String longitude,
            final String accuracy,
            final String travelled,
            final String filter,
            final Integer battery,
            final Float speed,
            final Integer timestamp
    ) {
        // The ten values are forwarded in the same order as this method's parameters. Battery,
        // speed and timestamp may be null because they are boxed.
        return new SingleObserveOn<>(
                mApiService
                        .updateCoordinates(
                                login,
                                password,
                                latitude,
                                longitude,
                                accuracy,
                                travelled,
                                filter,
                                battery,
                                speed,
                                timestamp
                        )
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updateDevice(final UpdateDeviceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updateDevice(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<UpdateDeviceLocationResponse> updateDeviceLocation(
            final UpdateDeviceLocationRequest request
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .updateDeviceLocation(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updateFirebaseToken(
            final String login,
            final String geo,
            final String token,
            final String tracking
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .updateFirebaseToken(login, geo, token, tracking)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updatePlace(final UpdatePlaceRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updatePlace(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updateUser(final UpdateUserRequest request) {
        return new SingleObserveOn<>(
                mApiService
                        .updateUser(request)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> updateUserTrackingStatus(
            final String login,
            final String geo,
            final String contact,
            final Integer status
    ) {
        return new SingleObserveOn<>(
                mApiService
                        .updateUserTrackingStatus(login, geo, contact, status)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<ResponseBody> uploadFile(File file) {
        // The file is wrapped as-is. Its existence and readability are not checked before the
        // upload is built.
        FileRequestBody requestBody = new FileRequestBody(file);
        return new SingleObserveOn<>(
                mApiService
                        .uploadFile(requestBody)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }

    public Single<UsersNearbyResponse> usersNearby(String access_token, String authToken) {
        return new SingleObserveOn<>(
                mApiService.usersNearby(access_token, authToken)
                        .subscribeOn(Schedulers.io()),
                AndroidSchedulers.mainThread());
    }
}
