/*
 * Declares a remote service's HTTP endpoints as Retrofit method signatures. Each method returns an
 * RxJava Single that sends the request on subscription and emits the converted response body, or
 * fails. Paths are relative to the Retrofit instance's base URL and fall into two groups: a
 * RestServiceImpl.svc group, and a resource-style group under devices, users, emails and phones.
 * Data travels either as a request object serialized by the configured converter through @Body, or
 * as query, path and form values, most of which include a user id and a sign value. The Singles
 * are plain values that can be passed to CallHandler.callApi, which subscribes on an I/O thread.
 */
package find.my.device.data.api;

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

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Under Retrofit's RxJava adapter each Single is cold: nothing is sent until subscription, and
 * subscribing twice sends the request twice. A non-2xx status makes the Single fail with an HTTP
 * exception instead of emitting a body.
 */
public interface ApiService {

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/auth")
    Single<BaseResponse> auth(@Body AuthRegisterRequest authRegisterRequest);

    /**
     * Takes the same request type as auth, so only the path decides which server operation
     * receives the same fields.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/NewUser")
    Single<BaseResponse> register(@Body AuthRegisterRequest registerRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/NewNoConfirmUser")
    Single<BaseResponse> registerWithoutConfirm(@Body AuthRegisterRequest registerWithoutConfirmRequest);

    /**
     * The reply is a JSON array decoded straight into a list, and the search criteria travel in
     * the POST body rather than the URL.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/search")
    Single<List<UserInfo>> searchUser(@Body SearchUserRequest searchUserRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/syncContNewNew")
    Single<List<UserInfo>> getContacts(@Body GetContactsRequest getContactsRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/newContact")
    Single<BaseResponse> addFriend(@Body AddRemoveFriendRequest addRemoveFriendRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/delContact")
    Single<BaseResponse> removeFriend(@Body AddRemoveFriendRequest addRemoveFriendRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/UpdateVisibility")
    Single<BaseResponse> updateUserTrackingStatus(@Query("userId") String userId, @Query("friendId") String friendId, @Query("sign") String sign, @Query("isVisible") Integer isVisible);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getUserNew2")
    Single<UserInfo> getUser(@Query("id") String id, @Query("sign") String sign, @Query("userid") String userId, @Query("version") String version, @Query("lang") String lang);

    /**
     * Boolean query values are written with toString, so true becomes uselongpolling=true. This
     * GET declares no form header.
     */
    @GET("RestServiceImpl.svc/getLocationbyPush")
    Single<BaseResponse> getLocation(@Query("id") String id, @Query("ownerid") String ownerId, @Query("uselongpolling") Boolean useLongPolling, @Query("sign") String sign);

    /**
     * The key on the wire comes from the annotation, not the parameter name, so the argument id is
     * sent as userId.
     */
    @GET(value = "devices/get-location-history")
    Single<GetDeviceHistoryResponse> getDeviceHistory(@Query("userId") String id, @Query("sign") String sign, @Query("deviceId") String deviceId);

    /**
     * No Content-Type is declared here, so the body carries whatever media type the converter
     * assigns.
     */
    @POST("devices/update-device-location")
    Single<UpdateDeviceLocationResponse> updateDeviceLocation(@Body UpdateDeviceLocationRequest request);

    @HTTP(method = "DELETE", path = "devices/remove-note", hasBody = true)
    Single<BaseResponse> deleteDeviceNote(@Body DeleteDeviceNoteRequest request);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getuseralert")
    Single<GetAlertResponse> getUserAlert(@Query("id") String id, @Query("sign") String sign, @Query("view") String view);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("users/nearby")
    Single<UsersNearbyResponse> usersNearby(@Query("userId") String id, @Query("sign") String sign);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/delUserMessage")
    Single<BaseResponse> removeDialog(@Query("id1") String id1, @Query("id2") String id2, @Query("sign") String sign);

    /**
     * Null arguments are left out of the URL, so a lookup given only an email can pass phNumber as
     * null and send only the keys it has.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/userLocationbyName")
    Single<BaseResponse> getLocationByName(@Query("id") String id, @Query("name") String name, @Query("secretKey") String secretKey, @Query("sign") String sign, @Query("email") String email, @Query("phNumber") String phNumber);

    /**
     * page is a String, so the caller formats the number; for example, "2" produces page=2.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getUserMessage")
    Single<List<ChatMessage>> getDialogDetails(@Query("id1") String id1, @Query("id2") String id2, @Query("page") String page, @Query("sign") String sign, @Query("returnOnlyOtherSideMessages") Boolean returnOnlyOtherSideMessages);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getDialogs")
    Single<List<Dialog>> getDialogs(@Query("userId") String id, @Query("sign") String sign, @Query("returnOnlyOtherSideMessages") Boolean returnOnlyOtherSideMessages);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/delEvent")
    Single<BaseResponse> removePlace(@Query("eventid") String eventid, @Query("sign") String sign);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getMyPlaces")
    Single<List<Place>> getPlaces(@Query("userId") String id, @Query("sign") String sign);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/newPlace")
    Single<BaseResponse> createPlace(@Body CreatePlaceRequest createPlaceRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/updPlace")
    Single<BaseResponse> updatePlace(@Body UpdatePlaceRequest updatePlaceRequest);

    /**
     * period is sent as given, so 7 becomes period=7. The user key here is lower-case userid.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getFavoriteLocationsNew")
    Single<GetFavoriteLocationsResponse> getFavoriteLocations(@Query("userid") String id, @Query("sign") String sign, @Query("targetId") String targetId, @Query("errorOnNotEnoughPoints") Boolean errorOnNotEnoughPoints, @Query("period") Integer period);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/getUserHistoryNewNew")
    Single<List<UserInfo>> getUserHistory(@Query("userId") String userId, @Query("sign") String sign, @Query("targetId") String targetId);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/UpdUser")
    Single<BaseResponse> updateUser(@Body UpdateUserRequest updateUserRequest);

    @GET("RestServiceImpl.svc/getContMapUser")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<List<UserInfo>> getFriends(@Query("id") String userId, @Query("sign") String sign, @Query("version") String version);

    @GET("RestServiceImpl.svc/remove")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> removeAccount(@Query("id") String userId, @Query("sign") String sign);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/updateUserVis")
    Single<BaseResponse> updateAllTrackingStatus(@Body UpdateTrackingStatusRequest request);

    @GET("RestServiceImpl.svc/updToken")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> updateFirebaseToken(@Query("id") String userId, @Query("sign") String sign, @Query("token") String token, @Query("version") String version);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/exit")
    Single<BaseResponse> exit(@Query("id") String userId, @Query("sign") String sign, @Query("deviceId") String deviceId);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/followPlace")
    Single<BaseResponse> addUserToPlace(@Query("myId") String myId, @Query("userid") String userId, @Query("sign") String sign, @Query("eventid") String placeId);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/unfollowPlace")
    Single<BaseResponse> removeUserFromPlace(@Query("myId") String myId, @Query("userid") String userId, @Query("sign") String sign, @Query("eventid") String placeId);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/checkIfEmailExist")
    Single<BaseResponse> checkIsEmailExist(@Body CheckIsEmailExistRequest requestBodyEmail);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/checkIfPhoneExist")
    Single<BaseResponse> checkIsPhoneExist(@Body CheckIsPhoneExistRequest requestBodyPhone);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/GetInviterIdByInviteCode")
    Single<BaseResponse> getInviter(@Query("inviteCode") String inviteCode, @Query("sign") String sign);

    @GET("RestServiceImpl.svc/transferUser")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> transferUser(@Query("id") String userId, @Query("sign") String sign);

    /**
     * All purchase details go in a GET query string, with each value percent-encoded so that an
     * '&' or '=' inside a token cannot split it into another parameter.
     */
    @GET("RestServiceImpl.svc/setAndroidPremiumNew")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> buySubscription(@Query("id") String userId, @Query("sign") String sign, @Query("packageName") String packageName, @Query("subscriptionId") String subscriptionId, @Query("purchaseToken") String purchaseToken, @Query("status") String status);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/sendCode")
    Single<BaseResponse> sendCodeByEmail(@Body SendCodeByEmailRequest codeByEmailRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/sendsmscode")
    Single<BaseResponse> sendCodeByPhoneNumber(@Body SendCodeByPhoneNumberRequest byPhoneNumberRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @GET("RestServiceImpl.svc/passRecovery")
    Single<BaseResponse> recoveryPassword(@Query("email") String email, @Query("sign") String sign, @Query("phNum") String phNum);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/LoginViaApple")
    Single<BaseResponse> authWithApple(@Body AuthWithAppleRequest authWithAppleRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/newInvite")
    Single<BaseResponse> inviteContact(@Body NewInviteRequest newInviteRequest);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("RestServiceImpl.svc/LoginViaGoogle")
    Single<BaseResponse> authWithGoogle(@Body AuthWithGoogleRequest authWithGoogleRequest);

    /**
     * The email is percent-encoded into a single path segment. A null email makes Retrofit throw
     * while building the request, because path values may not be null.
     */
    @GET(value = "emails/{email}/start-password-recovery")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> startPasswordRecoveryByEmail(@Path("email") String email);

    @GET(value = "emails/{email}/check-password-recovery-code")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> checkPasswordRecoveryCodeByEmail(@Path("email") String email, @Query("code") String code);

    /**
     * The new password travels in the form body, not the URL, which logs on the way may record.
     * With encoded = false, the converter percent-encodes newPassword, so characters such as '&'
     * or '+' reach the server intact. Switching this to true would corrupt such passwords.
     */
    @FormUrlEncoded
    @POST(value = "emails/{email}/finish-password-recovery")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> finishPasswordRecoveryByEmail(@Path("email") String email, @Query("code") String code,
                                                       @Field(value = "newPassword", encoded = false) String newPassword);

    /**
     * The phone is a Long written into the path with toString, so leading zeros and a leading '+'
     * are lost; 0123 reaches the server as 123.
     */
    @GET(value = "phones/{phone}/check-password-recovery-code")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> checkPasswordRecoveryCodeByPhone(@Path("phone") Long phone, @Query("code") String code);

    @FormUrlEncoded
    @POST(value = "phones/{phone}/finish-password-recovery")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> finishPasswordRecoveryByPhone(@Path("phone") Long phone, @Query("code") String code,
                                                       @Field(value = "newPassword", encoded = false) String newPassword);

    /**
     * Unlike the email start call, this sends recaptchaToken, and a null token is dropped from the
     * query string rather than sent empty.
     */
    @GET(value = "phones/{phone}/start-password-recovery")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> startPasswordRecoveryByPhone(@Path("phone") Long phone,
                                                      @Query(value = "recaptchaToken") String recaptchaToken);

    /**
     * Longitude goes under key x and latitude under y. Both are Strings, so the caller picks the
     * decimal format; "12.5" yields x=12.5. The boxed speed and accuracy are left out when null,
     * and a Float 3.0f is written as 3.0.
     */
    @GET("RestServiceImpl.svc/setcoord")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> updateCoordinates(@Query("id") String userId, @Query("sign") String sign, @Query("x") String longitude, @Query("y") String latitude, @Query("deviceId") String deviceId, @Query("timestamp") String timestamp,
                                           @Query("battery") String battery, @Query("movementSpeed") Integer movementSpeed, @Query("locationAccuracy") Float locationAccuracy, @Query("locationAccessMode") Integer locationAccessMode);

    /**
     * The caller builds the RequestBody and so fixes its bytes and content type. The reply is an
     * unconverted ResponseBody, which the receiver must read and close to release the connection.
     */
    @POST("RestServiceImpl.svc/upload")
    Single<ResponseBody> uploadFile(@Body RequestBody requestBody);

    @POST("devices/is-logged-out")
    Single<IsLoggedOutResponse> isLoggedOut(@Body IsLoggedOutRequest request);

    @POST("devices/make-device-primary")
    Single<BaseResponse> setPrimary(@Body SetPrimaryDeviceRequest request);

    @GET("users/set-battery-notifications-between-users")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<BaseResponse> setBatteryNotifications(@Query("userId") String userId, @Query("fromUserId") String fromUserId, @Query("sign") String sign, @Query("isEnable") Boolean isEnable);

    /**
     * create, bind, update and set-note are plain body POSTs returning BaseResponse, so when run
     * through CallHandler.callApi, a reply that reports an error reaches the error listener.
     */
    @POST("devices/create")
    Single<BaseResponse> createDevice(@Body CreateDeviceRequest request);

    @POST("devices/bind")
    Single<BaseResponse> bindDevice(@Body BindDeviceRequest request);

    @POST("devices/update")
    Single<BaseResponse> updateDevice(@Body UpdateDeviceRequest request);

    @POST("devices/set-note")
    Single<BaseResponse> setDeviceNote(@Body SetDeviceNoteRequest request);

    /**
     * The user id is sent under key id here, whereas usersNearby and getDeviceHistory use userId.
     */
    @GET("devices/get")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Single<GetDevicesResponse> getDevices(@Query("id") String userId, @Query("sign") String sign);
}
