/*
 * Gives view models a shared helper for re-notifying LiveData observers, on top of
 * application-scoped AndroidViewModel.
 */
package find.my.device.presentation.ui._base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Base ViewModel
 *
 */
public class BaseViewModel extends AndroidViewModel {
    public <T extends MutableLiveData> void notify(T mutableLiveData) {
        // Setting the current value again makes the LiveData dispatch to its active observers,
        // even after the held object was changed in place.
        mutableLiveData.setValue(mutableLiveData.getValue());
    }
    public BaseViewModel(Application application) {
        super(application);
    }
}
