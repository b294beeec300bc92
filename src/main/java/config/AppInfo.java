package config;

import android.content.pm.PackageManager;
import android.os.Build;

import find.my.device.R;
import find.my.device.data.api.ApiSelector;
import find.my.device.data.api.RetrofitUtils;
import find.my.device.presentation.App;

import java.util.Locale;

/**
 * What the app tells the backend about itself and the device it runs on.
 */
public final class AppInfo {

    /**
     * Built eagerly when the class loads, so App.instance must be set before AppInfo is first
     * used.
     */
    public static final AppInfo INSTANCE = new AppInfo();

    public final String appName;
    public final String baseUrl;
    public final String deviceModel = Build.MODEL;
    public final String manufacturer = Build.MANUFACTURER;
    public final String osVersion = Build.VERSION.RELEASE;
    /**
     * Read once, at creation; a later locale change is not seen.
     */
    public final String locale = Locale.getDefault().getLanguage();
    /** The app's version name, as the manifest gives it. */
    public final String version;

    private AppInfo() {
        appName = App.instance.getString(R.string.app_name);
        String url = System.getProperty(RetrofitUtils.API_URL_PROPERTY);
        // An empty api.url counts as unset. The fallback here is ApiSelector's default API.
        baseUrl = url != null && !url.isEmpty() ? url : ApiSelector.getDefaultApi().getApi();
        String versionName;
        try {
            versionName = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays null when the package lookup fails.
            versionName = null;
        }
        version = versionName;
    }
}
