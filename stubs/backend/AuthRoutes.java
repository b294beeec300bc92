// Part of the backend stand-in (see BackendServer): registration, login by phone or e-mail, codes and password recovery.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

final class AuthRoutes {

    /** Sign-up codes the app sent, by the e-mail or phone number they went to: login, code, kind. */
    static final String CODES = "codes";
    /** Password recoveries under way, by "email:<e-mail>" or "phone:<digits>": login, accountId, code. */
    static final String RECOVERIES = "recoveries";
    /** Uploaded files by id: id, data (Base64). */
    static final String FILES = "files";

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthRoutes() {
    }

    static void register(BackendServer s) {
        s.route("RestServiceImpl.svc/upload", call -> upload(s, call.bytes));
        // Login: the account of that e-mail (or, without one, of that phone number) and its password.
        s.route("RestServiceImpl.svc/auth", call -> {
            JsonObject account = accountOf(s, call.get("email"), call.get("phoneNumber"));
            if (account == null) {
                return BackendServer.failure("User not found");
            }
            String password = call.get("password");
            if (password == null || !password.equals(BackendServer.stringOf(account, "password"))) {
                return BackendServer.failure("Wrong password");
            }
            return s.signIn(account);
        });
        // Exists checks: success tells whether the login is taken; "no" carries no error.
        s.route("RestServiceImpl.svc/checkIfEmailExist", call -> exists(accountOf(s, call.get("email"), null) != null));
        s.route("RestServiceImpl.svc/checkIfPhoneExist", call -> exists(accountOf(s, null, call.get("phoneNumber")) != null));
        // Registration: a new account for a login nobody has; answers its id and sign (value).
        s.route("RestServiceImpl.svc/NewUser", call -> {
            String email = call.get("email");
            String phoneNumber = call.get("phoneNumber");
            if (isEmpty(email) && isEmpty(phoneNumber)) {
                return BackendServer.failure("No e-mail or phone number");
            }
            if (isEmpty(call.get("name")) || isEmpty(call.get("password"))) {
                return BackendServer.failure("No name or password");
            }
            if (accountOf(s, email, phoneNumber) != null) {
                return BackendServer.failure("Already registered");
            }
            String id = s.createAccount(call.get("name"), email, phoneNumber, call.get("password"));
            return s.signIn(s.account(id));
        });
        // Sign-up codes are made by the app; the server delivers them (here: keeps the last one per
        // login in the codes table, where a test reads what was "sent").
        s.route("RestServiceImpl.svc/sendCode", call -> sendCode(s, call.get("email"), call.get("code"), "email"));
        s.route("RestServiceImpl.svc/sendsmscode", call -> {
            if (isEmpty(call.get("recaptchaToken"))) {
                return BackendServer.failure("reCAPTCHA not passed");
            }
            return sendCode(s, call.get("phoneNumber"), call.get("code"), "sms");
        });
        // The old recovery: by e-mail, or with "noemail" by the phone number in phNum.
        s.route("RestServiceImpl.svc/passRecovery", call -> {
            String email = call.get("email");
            return "noemail".equals(email) ? startRecovery(s, null, call.get("phNum")) : startRecovery(s, email, null);
        });
        // The user's profile: name, photo (avatar), e-mail or password, whichever the request has.
        s.route("RestServiceImpl.svc/UpdUser", call -> {
            JsonObject account = s.account(call.get("id"));
            if (account == null) {
                return BackendServer.failure("User not found");
            }
            String email = call.get("email");
            if (!isEmpty(email)) {
                JsonObject other = accountOf(s, email, null);
                if (other != null && other != account) {
                    return BackendServer.failure("E-mail already used");
                }
                account.addProperty("email", email);
            }
            if (!isEmpty(call.get("name"))) {
                account.addProperty("name", call.get("name"));
            }
            if (call.get("avatar") != null) {
                account.addProperty("avatar", call.get("avatar"));
            }
            if (!isEmpty(call.get("password"))) {
                account.addProperty("password", call.get("password"));
            }
            return BackendServer.success(account.get("id").getAsString(), null);
        });
    }

    /**
     * The route of a path with a variable part, or null: emails/{email}/… and phones/{phone}/… (the
     * three password-recovery steps) and files/{id} (an uploaded file's bytes).
     */
    static BackendServer.Route match(BackendServer s, String path) {
        String[] parts = path.split("/");
        if (parts.length == 2 && parts[0].equals("files")) {
            return call -> file(s, parts[1]);
        }
        if (parts.length != 3 || !(parts[0].equals("emails") || parts[0].equals("phones"))) {
            return null;
        }
        String email = parts[0].equals("emails") ? parts[1] : null;
        String phone = parts[0].equals("phones") ? parts[1] : null;
        switch (parts[2]) {
            case "start-password-recovery":
                return call -> {
                    if (phone != null && isEmpty(call.get("recaptchaToken"))) {
                        return BackendServer.failure("reCAPTCHA not passed");
                    }
                    return startRecovery(s, email, phone);
                };
            case "check-password-recovery-code":
                return call -> {
                    JsonObject recovery = s.table(RECOVERIES).get(recoveryKey(email, phone));
                    return recovery != null && recovery.get("code").getAsString().equals(call.get("code"))
                            ? BackendServer.success(null, null) : BackendServer.failure("Wrong code");
                };
            case "finish-password-recovery":
                return call -> {
                    String key = recoveryKey(email, phone);
                    JsonObject recovery = s.table(RECOVERIES).get(key);
                    if (recovery == null || !recovery.get("code").getAsString().equals(call.get("code"))) {
                        return BackendServer.failure("Wrong code");
                    }
                    // The new password comes in the form body only, never in the URL.
                    String newPassword = call.field("newPassword");
                    if (isEmpty(newPassword)) {
                        return BackendServer.failure("No password");
                    }
                    JsonObject account = s.account(recovery.get("accountId").getAsString());
                    if (account == null) {
                        return BackendServer.failure("User not found");
                    }
                    account.addProperty("password", newPassword);
                    s.table(RECOVERIES).remove(key);
                    return BackendServer.success(account.get("id").getAsString(), null);
                };
            default:
                return null;
        }
    }

    /**
     * RestServiceImpl.svc/upload: the request body is the file itself. Keeps it and answers, as
     * plain text (not JSON), the address it is served at (files/{id} on this server).
     */
    static byte[] upload(BackendServer s, byte[] body) {
        if (body == null || body.length == 0) {
            return "Empty file".getBytes(StandardCharsets.UTF_8);
        }
        String id = UUID.randomUUID().toString();
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("data", Base64.getEncoder().encodeToString(body));
        s.table(FILES).put(id, file);
        return (s.url() + "files/" + id).getBytes(StandardCharsets.UTF_8);
    }

    /** files/{id}: the uploaded bytes, or a failure when there is no such file. */
    static Object file(BackendServer s, String id) {
        JsonObject file = s.table(FILES).get(id);
        return file == null ? BackendServer.failure("No file " + id) : Base64.getDecoder().decode(file.get("data").getAsString());
    }

    private static Object sendCode(BackendServer s, String login, String code, String kind) {
        if (isEmpty(login) || isEmpty(code)) {
            return BackendServer.failure("No login or code");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("login", login);
        sent.addProperty("code", code);
        sent.addProperty("kind", kind);
        s.table(CODES).put(login, sent);
        return BackendServer.success(null, null);
    }

    // Makes a 5-digit code (the app's code field has five slots) and "sends" it: the recoveries
    // table keeps it for the check and finish steps, and for a test to read.
    private static Object startRecovery(BackendServer s, String email, String phone) {
        JsonObject account = accountOf(s, email, phone);
        if (account == null) {
            return BackendServer.failure("User not found");
        }
        JsonObject recovery = new JsonObject();
        recovery.addProperty("login", email != null ? email : phone);
        recovery.addProperty("accountId", account.get("id").getAsString());
        recovery.addProperty("code", String.valueOf(10000 + RANDOM.nextInt(90000)));
        s.table(RECOVERIES).put(recoveryKey(email, phone), recovery);
        return BackendServer.success(null, null);
    }

    private static String recoveryKey(String email, String phone) {
        return email != null ? "email:" + email.toLowerCase() : "phone:" + digits(phone);
    }

    /**
     * The account with this e-mail (case ignored) or, when no e-mail is given, with this phone
     * number (compared by its digits, as the phone routes carry digits only); null if none.
     */
    static JsonObject accountOf(BackendServer s, String email, String phone) {
        if (!isEmpty(email)) {
            for (JsonObject account : s.accounts.values()) {
                if (email.equalsIgnoreCase(BackendServer.stringOf(account, "email"))) {
                    return account;
                }
            }
            return null;
        }
        String digits = digits(phone);
        if (digits.isEmpty()) {
            return null;
        }
        for (JsonObject account : s.accounts.values()) {
            if (digits.equals(digits(BackendServer.stringOf(account, "phoneNumber")))) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject exists(boolean exists) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", exists);
        return answer;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
