package find.my.device.data.api.responses;

import find.my.device.data.api.models.Device;
import java.util.List;

/**
 * The devices of the account.
 */
public class GetDevicesResponse extends BaseResponse {

    private List<Device> deviceList;

    /**
     * Null when the reply carries no deviceList, as the field has no default.
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }
}
