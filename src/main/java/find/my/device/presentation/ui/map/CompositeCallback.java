package find.my.device.presentation.ui.map;

import app.device.sync.Result;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import devices.Device;

import dialogs.ChangeDeviceNoteDialog;

import places.ChipItem;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.responses.BaseResponse;
import find.my.device.presentation.ui.profile_places.PlaceAdapter;

import com.google.firebase.messaging.FcmBroadcastProcessor;

import com.google.android.gms.common.util.PlatformVersion;

// Composite callback that implements multiple interfaces
public final class CompositeCallback implements ChangeDeviceNoteDialog.DialogCallback, Observer, Continuation, CallHandler.OnSuccessListener {
    public final Object first; // First interface target
    public final Object second; // Second interface target

    /**
     * Constructs a composite callback with two targets.
     *
     * @param first The first callback target
     * @param second The second callback target
     */
    public CompositeCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onNoteEntered(String note) {
        // Each callback casts first and second to the types its own caller passed, so an instance
        // only works for the interface it was built for; here first must be a DeviceSheetCallback
        // and second a Device.
        MapFragment.DeviceSheetCallback bottomSheetCallback = (MapFragment.DeviceSheetCallback) first;
        Device device = (Device) second;
        MapFragment fragment = bottomSheetCallback.fragment;

        // A null note means the note is deleted rather than saved, so an empty string still goes
        // through setDeviceNote.
        if (note != null) {
            fragment.mViewModel.setDeviceNote(device, note)
                    .observe(fragment.getViewLifecycleOwner(), new DeviceLoadObserver(bottomSheetCallback, device, note));
        } else {
            fragment.mViewModel.deleteDeviceNote(device)
                    .observe(fragment.getViewLifecycleOwner(), new DeviceLoadObserver(bottomSheetCallback, device, null));
        }
    }

    @Override
    public void onChanged(Object response) {
        // As an Observer, first must be a PlaceAdapter and second the ChipItem that the observed
        // request concerned.
        PlaceAdapter adapter = (PlaceAdapter) first;
        ChipItem place = (ChipItem) second;
        Result<?> resource = (Result<?>) response;

        // A success removes the chip from the adapter and an error redraws the list so the
        // unchanged chip shows again; any other status is ignored.
        if (resource.status == Result.SUCCESS) {
            adapter.remove(place);
        } else if (resource.status == Result.ERROR) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void result(Object response) {
        // The response is cast but never read; the live data is given the string held in second.
        BaseResponse baseResponse = (BaseResponse) response;
        MutableLiveData<Result<String>> liveData = (MutableLiveData<Result<String>>) first;
        String data = (String) second;

        liveData.setValue(Result.success(data));
    }

    @Override
    public Object then(Task task) {
        // As a Continuation, first must be a Context and second the Intent to send again.
        Context context = (Context) first;
        Intent returnIntent = (Intent) second;

        // A result of 402 is retried by dispatching the intent again; the retry then answers 403
        if (PlatformVersion.isAtLeastO()
                && ((Integer) task.getResult()).intValue() == 402) {
            return FcmBroadcastProcessor.dispatch(context, returnIntent).continueWith(Runnable::run,
                    redispatched -> 403);
        }
        // Any other result, or an unavailable platform, passes the original task through
        // unchanged.
        return task;
    }
}
