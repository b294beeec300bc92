/*
 * A string list preloaded with "email" and "name", used as apple.com scopes.
 */
package find.my.device.presentation.ui.login_method;

import java.util.ArrayList;

public final class RequestedScopes extends ArrayList<String> {
    public RequestedScopes() {
        add("email");
        add("name");
    }
}
