/*
 * Turns the loading, success and error callbacks of one API call into Result values posted to the
 * given LiveData. The mode, fixed at construction, decides how result() reads its argument. In
 * mode 1 it is a BaseResponse, and success saves the profile id and sign and starts the session.
 * In any other mode it is a GetAlertResponse that becomes an Alert. loading() posts
 * Result.loading(), and result() or error() later posts the final state; LiveData.setValue must be
 * called on the main thread.
 */
package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import alerts.Alert;
import app.alerts.AlertType;
import services.ServiceHolder;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.data.api.responses.GetAlertResponse;
import find.my.device.data.preferences.SavedData;

public final class AlertCallback implements
        CallHandler.OnLoadingListener,
        CallHandler.OnSuccessListener,
        CallHandler.OnErrorListener {

    /**
     * Picks the branch in result(); 1 selects the profile-saving path, and every other value
     * selects the alert path.
     */
    public final int mode;
    public final MutableLiveData liveData;

    public AlertCallback(MutableLiveData liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void loading() {
        liveData.setValue(Result.loading());
    }

    @Override
    public void result(Object data) {

        Result res;

        // Mode 1 stores the new profile id and sign.
        if (mode == 1) {
            BaseResponse resp = (BaseResponse)data;

            if (resp.isSuccess()) {
                // The id and sign are both saved before start() is called, and success is posted
                // only after that.
                SavedData.setProfileId(resp.getId());
                SavedData.setSign(resp.getValue());
                ServiceHolder.getInstance().getSessionStarter().start();

                res = Result.success(null);
            } else {
                res = Result.error(resp.getError());
            }

            liveData.setValue(res);
            return;
        }

        GetAlertResponse getAlertResponse = (GetAlertResponse)data;

        // An alert is built only when the response has a user id and a non-empty type string;
        // otherwise the response's own error is posted.
        if (getAlertResponse.getUserId() != null && !getAlertResponse.getType().isEmpty()) {

            // A non-numeric type makes parseInt throw NumberFormatException out of result(), and
            // then nothing is posted.
            int typeId = Integer.parseInt(getAlertResponse.getType());

            // Returning here posts nothing, so observers keep whatever value liveData held before,
            // such as the loading state.
            if (!AlertType.byId.containsKey(typeId)) {
                // Unknown alert types are ignored.
                return;
            }

            Alert alert = new Alert();

            alert.id = getAlertResponse.getId();
            alert.userId = getAlertResponse.getUserId();
            alert.title = getAlertResponse.getName();
            alert.body = getAlertResponse.getBody();
            alert.url = getAlertResponse.getHref();
            if (!getAlertResponse.getType().isEmpty()) {
                // The key is known to exist because of the check above, so this lookup never
                // yields null.
                alert.type = AlertType.byId.get(Integer.parseInt(getAlertResponse.getType()));
            }

            res = Result.success(alert);
        } else {
            res = Result.error(getAlertResponse.getError());
        }

        liveData.setValue(res);
    }

    @Override
    public void error(String error) {
        liveData.setValue(Result.error(error));
    }

}
