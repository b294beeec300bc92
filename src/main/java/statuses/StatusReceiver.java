package statuses;

import com.google.android.gms.common.api.Status;

/**
 * Takes the status an auth call ended with.
 */
public interface StatusReceiver {
    /**
     * The status may report success or failure; check it before use.
     */
    void deliverStatus(Status status);
}
