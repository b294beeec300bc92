package find.my.device.data.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

    @Test
    public void resetProfileForgetsTheProfileButKeepsTheDevice() {
        SavedData.setDeviceId("device-1");
        SavedData.setProfileId("user-1");
        SavedData.setSign("sign-1");
        SavedData.setProfileName("Ann");
        SavedData.setLastPosition(55.75, 37.62);
        assertTrue(SavedData.isSignExist());
        // Delta 0: the stored value must come back unchanged.
        assertEquals(37.62, SavedData.getLastPosition().longitude, 0);

        SavedData.resetProfile();

        assertNull(SavedData.getProfileId());
        assertFalse(SavedData.isSignExist());
        assertNull(SavedData.getProfileName());
        assertNull(SavedData.getLastPosition());
        assertEquals("device-1", SavedData.getDeviceId());
    }
}
