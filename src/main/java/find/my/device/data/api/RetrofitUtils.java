package find.my.device.data.api;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService. The backend's address comes from the system property api.url when it
 * is set, else from ApiSelector's best host.
 */
public class RetrofitUtils {

    public static final String API_URL_PROPERTY = "api.url";

    private static RetrofitUtils mInstance;
    private final ApiService mApiService;

    private RetrofitUtils() {
        String baseUrl = System.getProperty(API_URL_PROPERTY);
        // An empty property counts as unset.
        if (baseUrl == null || baseUrl.isEmpty()) {
            // The host is picked once, when the singleton is first built; later changes are not
            // seen.
            baseUrl = ApiSelector.getBestApi().getApi();
        }
        // Dates are read and written only in this pattern, which carries no time zone.
        mApiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized so two threads can't each build an instance.
     */
    public static synchronized RetrofitUtils getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitUtils();
        }
        return mInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
