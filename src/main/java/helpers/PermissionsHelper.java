package helpers;

/**
 * Permission requests. Their results reach the screens as LiveData values (see
 * BaseFragment.checkPermissions), so a Listener is told through Observer.onChanged and declares
 * nothing of its own.
 */
public final class PermissionsHelper {

    /**
     * Declares no methods, so implementing it adds nothing to a class.
     */
    public interface Listener {
    }

    private PermissionsHelper() {
    }
}
