package authbase;

import com.google.android.gms.common.api.Status;

/**
 * Told when an auth backend call failed, with the failure's status.
 */
public interface StatusErrorCallback {
    /**
     * status carries the failure's code and, when there is one, its message.
     */
    void onStatusError(Status status);
}
