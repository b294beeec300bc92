package find.my.device.presentation.ui.main;

import android.app.Application;

import find.my.device.presentation.ui._base.BaseViewModel;

/**
 * The main activity's view model; the activity keeps none of its own state in it yet.
 */
public class MainViewModel extends BaseViewModel {

    /**
     * Only hands the application to BaseViewModel.
     */
    public MainViewModel(Application application) {
        super(application);
    }
}
