package find.my.device.presentation.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.client.android.Intents;

import find.my.device.AppTest;
import find.my.device.R;

import org.junit.Test;

/** My invite as a QR code, and a friend's code scanned. */
public class QRCodeTest extends AppTest {

    /**
     * Account id of the signed-in user, compared with an invite's userId.
     */
    private String me;

    /**
     * Signs Ann in and opens the QR screen from the bottom menu; the destination check stops the
     * test here if navigation failed.
     */
    private void showQRCode() {
        me = signedIn("Ann", "ann@example.com", "secret1");
        launch();
        click(R.id.fragment_bottom_menu_qr_code);
        assertEquals(R.id.fragment_qrcode, destination());
    }

    /**
     * Stores the invite under its code and also as the account's inviteCode; returns the new
     * account id.
     */
    private String inviter(String name, String code) {
        String id = backend.createAccount(name, name.toLowerCase() + "@example.com", null, "secret");
        JsonObject invite = new JsonObject();
        invite.addProperty("userId", id);
        backend.invites.put(code, invite);
        backend.account(id).addProperty("inviteCode", code);
        return id;
    }

    private void scan(String contents) {
        click(R.id.fragment_qrcode_scan_button);
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the scanner's start-for-result with RESULT_OK and the text under ZXing's
        // Intents.Scan.RESULT, as a real scan would.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        settle();
    }

    @Test
    public void myInviteIsShownAsAQRCode() throws Exception {
        showQRCode();

        // Reads back the shown bitmap and decodes it with ZXing, so the test checks the encoded
        // text, not the image.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.fragment_qrcode_image_view)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        assertTrue(link, link.startsWith("https://locator-service.example/i/"));
        // The code is the text after the last slash, e.g. ".../i/abc" gives "abc".
        JsonObject invite = backend.invites.get(link.substring(link.lastIndexOf('/') + 1));
        assertEquals(me, invite.get("userId").getAsString());
    }

    @Test
    public void scannedInviteLinkOrCodeAddsTheInviter() {
        String bob = inviter("Bob", "code-1");
        String carol = inviter("Carol", "code-2");
        showQRCode();

        scan("https://locator-service.example/i/code-1");
        assertTrue(backend.areFriends(me, bob));
        assertTrue(texts(), texts().contains("Bob is now your friend"));

        // A bare code is accepted as well as the full link.
        scan("code-2");
        assertTrue(backend.areFriends(me, carol));
    }
}
