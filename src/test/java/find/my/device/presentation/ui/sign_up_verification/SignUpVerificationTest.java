package find.my.device.presentation.ui.sign_up_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Registering: the code sent by e-mail or SMS, then the user's name and password. */
public class SignUpVerificationTest extends AppTest {

    /**
     * The code the backend recorded for this e-mail or phone number, read in place of the message
     * the user would get.
     */
    private String codeSentTo(String login) {
        return backend.table("codes").get(login).get("code").getAsString();
    }

    private void createAccount(String name, String password) {
        type(R.id.fragment_sign_up_user_info_name_edit_text, name);
        type(R.id.fragment_sign_up_user_info_password_edit_text, password);
        type(R.id.fragment_sign_up_user_info_password_repeat_edit_text, password);
        click(R.id.fragment_sign_up_user_info_create_button);
    }

    @Test
    public void registerByEmail() {
        launchAgain();
        click(R.id.fragment_login_method_standard_button);
        click(R.id.fragment_auth_email_title_text_view);
        type(R.id.fragment_auth_email_edit_text, "new@b.com");
        click(R.id.fragment_auth_next_button);
        // An unknown e-mail gets the ld.l0 dialog, whose register button starts verification.
        clickIn("ld.l0", R.id.dialog_login_not_exist_register_button);
        assertEquals(R.id.fragment_sign_up_verification, destination());

        typeCode(R.id.fragment_sign_up_verification_code_view, codeSentTo("new@b.com"));
        assertEquals(R.id.fragment_sign_up_user_info, destination());
        createAccount("Neo", "secret1");

        JsonObject account = backend.accountWith("email", "new@b.com");
        assertEquals("Neo", account.get("name").getAsString());
        assertEquals("secret1", account.get("password").getAsString());
        // The new account's id and sign are saved, so the user is signed in after registering.
        assertEquals(account.get("id").getAsString(), SavedData.getProfileId());
        assertEquals(account.get("sign").getAsString(), SavedData.getSign());
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void wrongCodeStaysAndTheCodeCanBeSentAgainAfterAMinute() {
        launch();
        // Opened straight with BUNDLE_EMAIL; arriving there already sends the first code.
        Bundle args = new Bundle();
        args.putString("BUNDLE_EMAIL", "new@b.com");
        navigation().navigate(R.id.fragment_sign_up_verification, args);
        settle();
        String first = codeSentTo("new@b.com");

        // Whichever of "11111" and "22222" differs from the real code, so the typed code is always
        // wrong.
        typeCode(R.id.fragment_sign_up_verification_code_view, first.equals("11111") ? "22222" : "11111");
        assertEquals(R.id.fragment_sign_up_verification, destination());
        // The resend controls stay hidden until the minute is up.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_sign_up_verification_send_code_layout).getVisibility());

        // Moves the main looper on 60 seconds so the resend timer runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.fragment_sign_up_verification_send_code_button);
        String second = codeSentTo("new@b.com");
        // Sending again must issue a new code; only the new one is typed.
        assertNotEquals(first, second);
        typeCode(R.id.fragment_sign_up_verification_code_view, second);
        assertEquals(R.id.fragment_sign_up_user_info, destination());
    }

    @Test
    public void registerByPhoneWithTheSmsConsent() {
        launch();
        Bundle args = new Bundle();
        // Phone sign-up passes a reCAPTCHA token along with the number.
        args.putString("BUNDLE_PHONE_NUMBER", "+12025550123");
        args.putString("RECAPTCHA_TOKEN", "tok");
        navigation().navigate(R.id.fragment_sign_up_verification, args);
        settle();
        String code = codeSentTo("+12025550123");
        // Not worked out from the number's digits, which give 22080.
        assertNotEquals("22080", code);

        // A successful SMS_RETRIEVED broadcast (status code 0) carrying a consent intent, which
        // the app must start for a result.
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(0, null))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        settle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        // Consent is answered with the whole SMS text; the app has to take the code out of it.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code is " + code));
        settle();
        assertEquals(R.id.fragment_sign_up_user_info, destination());

        createAccount("Neo", "secret1");
        // The account is found by phone number, as no e-mail was given.
        JsonObject account = backend.accountWith("phoneNumber", "+12025550123");
        assertEquals(account.get("id").getAsString(), SavedData.getProfileId());
        assertEquals(R.id.fragment_map, destination());
    }
}
