package find.my.device.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import find.my.device.Await;
import find.my.device.data.api.requests.CreateDeviceRequest;
import find.my.device.data.api.requests.IsLoggedOutRequest;
import find.my.device.data.api.responses.IsLoggedOutResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start();
        // Called before every test, so each test starts from the backend as reset() leaves it.
        backend.reset();
    }

    /**
     * Returns the first answer, success or error. The cast is unchecked: an error answer (a
     * String) assigned to a response type throws ClassCastException, so error cases take the
     * result as Object.
     */
    private <T> T call(Single<T> single) {
        List<Object> answers = new ArrayList<>();
        new CallHandler<T>()
                .addOnSuccessListener(answers::add)
                .addOnErrorListener(answers::add)
                .callApi(single);
        Await.until(() -> !answers.isEmpty());
        return (T) answers.get(0);
    }

    @Test
    public void registeredDeviceIsStoredAndAnswersWhetherItIsLoggedOut() {
        Api api = Api.getInstance();
        call(api.createDevice(new CreateDeviceRequest("device-1", "sign", "Pixel", "Pixel", "Twin2.4.8", "Google", 35, "15")));
        assertEquals("Pixel", backend.devices.get("device-1").get("deviceModel").getAsString());

        // An unknown account still answers success, and reports the device as logged out.
        IsLoggedOutResponse unknownAccount = call(api.isLoggedOut(new IsLoggedOutRequest("nobody", "sign", "device-1")));
        assertTrue(unknownAccount.isSuccess());
        assertTrue(unknownAccount.isLoggedOut());

        String userId = backend.createAccount("Ann", "ann@example.com", null, "secret");
        // Once the account exists, the same check links the device to it.
        IsLoggedOutResponse known = call(api.isLoggedOut(new IsLoggedOutRequest(userId, "sign", "device-1")));
        assertFalse(known.isLoggedOut());
        assertEquals(userId, backend.devices.get("device-1").get("userId").getAsString());
    }

    @Test
    public void unknownDeviceIsAnError() {
        Object answer = call(Api.getInstance().isLoggedOut(new IsLoggedOutRequest("nobody", "sign", "device-2")));
        assertEquals("Unknown device", answer);
    }
}
