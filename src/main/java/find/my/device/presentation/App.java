package find.my.device.presentation;

import android.app.Application;

/**
 * The application. Code without a context of its own reaches it through instance.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until this line runs; SavedData reads it, so it cannot be used before this point.
        instance = this;
    }
}
