package find.my.device.presentation.ui.password_recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;

import find.my.device.AppTest;
import find.my.device.R;

import org.junit.Test;

/** Password recovery from the auth screen's "forgot password", by phone or e-mail. */
public class PasswordRecoveryTest extends AppTest {

    private String code(String key) {
        return backend.table("recoveries").get(key).get("code").getAsString();
    }

    private boolean enabled(int viewId) {
        return activity.findViewById(viewId).isEnabled();
    }

    /** Launch, login methods, auth: the login typed, its password asked for, then "forgot". */
    private void forgotPassword(boolean byEmail, String login) {
        launchAgain();
        click(R.id.fragment_login_method_standard_button);
        if (byEmail) {
            click(R.id.fragment_auth_email_title_text_view);
            type(R.id.fragment_auth_email_edit_text, login);
        } else {
            type(R.id.fragment_auth_phone_number_edit_text, login);
        }
        click(R.id.fragment_auth_next_button);
        click(R.id.fragment_auth_forgot_password_button);
        assertEquals(R.id.fragment_password_recovery, destination());
    }

    @Test
    public void recoverByPhone() {
        String id = backend.createAccount("Ann", null, "+12025550123", "secret1");
        // The number is typed without "+1", but the screen must show the full "+12025550123".
        forgotPassword(false, "2025550123");
        assertTrue(texts().contains("+12025550123"));
        click(R.id.fragment_password_recovery_next_button);
        // The pending SafetyNet call fails. Its message is shown as an alert, and next stays
        // enabled so the step can be tried again.
        SafetyNetClient.pending.setException(new Exception("No network"));
        settle();
        assertEquals("No network", alert());
        assertTrue(enabled(R.id.fragment_password_recovery_next_button));
        click(R.id.fragment_password_recovery_next_button);
        SafetyNetClient.pending.setResult(new SafetyNetApi.RecaptchaTokenResponse("tok"));
        settle();

        // Once the token arrives, next stays disabled until a code is typed.
        assertFalse(enabled(R.id.fragment_password_recovery_next_button));
        typeCode(R.id.fragment_password_recovery_verification_code_view, code("phone:12025550123"));
        click(R.id.fragment_password_recovery_next_button);

        // Five characters keep the repeat field disabled, and six ("new123") enable it.
        type(R.id.fragment_password_recovery_new_password_edit_text, "new12");
        assertFalse(enabled(R.id.fragment_password_recovery_new_password_repeat_edit_text));
        type(R.id.fragment_password_recovery_new_password_edit_text, "new123");
        assertTrue(enabled(R.id.fragment_password_recovery_new_password_repeat_edit_text));
        // A repeat that differs from the new password keeps next disabled.
        type(R.id.fragment_password_recovery_new_password_repeat_edit_text, "new124");
        assertFalse(enabled(R.id.fragment_password_recovery_next_button));
        type(R.id.fragment_password_recovery_new_password_repeat_edit_text, "new123");
        click(R.id.fragment_password_recovery_next_button);

        assertEquals("new123", backend.account(id).get("password").getAsString());
        assertEquals(R.id.fragment_login_method, destination());
    }

    @Test
    public void aRefusedStartCanBeTriedAgain() {
        launch();
        // Opens recovery directly for an e-mail that has no account yet, so the first start is
        // refused.
        Bundle args = new Bundle();
        args.putString("BUNDLE_EMAIL", "ann@b.com");
        navigation().navigate(R.id.fragment_password_recovery, args);
        settle();
        click(R.id.fragment_password_recovery_next_button);
        assertEquals(activity.getString(R.string.fragment_password_recovery_start_error), alert());
        assertTrue(enabled(R.id.fragment_password_recovery_next_button));

        // Only after the account exists does a retry reach the code step.
        backend.createAccount("Ann", "ann@b.com", null, "secret1");
        click(R.id.fragment_password_recovery_next_button);
        assertTrue(activity.findViewById(R.id.fragment_password_recovery_check_layout).isShown());
    }

    @Test
    public void wrongCodeIsRefusedThenTheEmailRecoveryFinishes() {
        // The account's e-mail has capitals, yet the recovery key below is stored in lower case.
        String id = backend.createAccount("Ann", "Ann@B.com", null, "secret1");
        forgotPassword(true, "Ann@B.com");
        click(R.id.fragment_password_recovery_next_button);
        String code = code("email:ann@b.com");

        // A code that is sure to differ from the real one.
        typeCode(R.id.fragment_password_recovery_verification_code_view, code.equals("11111") ? "22222" : "11111");
        click(R.id.fragment_password_recovery_next_button);
        assertEquals(activity.getString(R.string.fragment_password_recovery_check_error),
                alert());
        assertTrue(activity.findViewById(R.id.fragment_password_recovery_check_layout).isShown());

        typeCode(R.id.fragment_password_recovery_verification_code_view, code);
        click(R.id.fragment_password_recovery_next_button);
        type(R.id.fragment_password_recovery_new_password_edit_text, "new123");
        type(R.id.fragment_password_recovery_new_password_repeat_edit_text, "new123");
        click(R.id.fragment_password_recovery_next_button);
        assertEquals("new123", backend.account(id).get("password").getAsString());
    }
}
