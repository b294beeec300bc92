package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;
import model.DialogItem;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.Dialog;
import find.my.device.data.api.responses.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an API call into Result states posted to liveData; the mode picks how the result object
 * is read.
 */
public final class DialogListCallback implements
        CallHandler.OnSuccessListener,
        CallHandler.OnErrorListener,
        CallHandler.OnLoadingListener {
    public final int mode;
    public final MutableLiveData liveData;

    public DialogListCallback(MutableLiveData liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void loading() {
        liveData.setValue(Result.loading());
    }

    @Override
    public void result(Object data) {
        // Mode 4 only reports whether the request succeeded.
        if (mode == 4) {
            BaseResponse resp = (BaseResponse)data;
            liveData.setValue(resp.isSuccess() ? Result.success(null) : Result.error(resp.getError()));
            return;
        }

        Result resource;

        // Outside mode 4 the result must be a list of Dialog; any other type fails this cast.
        List<Dialog> dialogList = (List<Dialog>)data;

        List<DialogItem> dialogs = new ArrayList<>();

        // An empty list posts Result.empty() rather than success with an empty list.
        if (dialogList.isEmpty()) {
            resource = Result.empty();
        } else {
            if (!dialogList.isEmpty()) {
                for (Dialog dlg : dialogList) {
                    DialogItem d = new DialogItem();
                    d.userId = dlg.getUserId();
                    d.userName = dlg.getUsername();
                    d.userPhoto = dlg.getPicUrl();
                    d.lastMessage = dlg.getLastMessage();
                    d.date = dlg.getLastTime();

                    dialogs.add(d);
                }
            }

            resource = Result.success(dialogs);
        }

        liveData.setValue(resource);
    }

    @Override
    public void error(String error) {
        // Modes 0 and 3 do not report the failure event.
        if (mode != 0 && mode != 3) {
            Analytics.logEvent("user_location_update_fail");
        }
        liveData.setValue(Result.error(error));
    }

}
