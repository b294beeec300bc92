/*
 * Picks the API base URL whose host answers a single system ping fastest and caches that choice.
 * getBestApi pings each listed host in turn on the calling thread and keeps the one with the
 * lowest time. It stores that entry in a volatile static field, so later calls return it without
 * pinging. getDefaultApi returns the first entry without any measurement.
 */
package find.my.device.data.api;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class ApiSelector {

    /**
     * Null until the first getBestApi finishes its ping loop; nothing in this class resets it.
     */
    private volatile static BaseApiUrl bestApi;

    /**
     * Each entry holds the host given to ping first and the base URL returned by getApi second.
     * Order matters, because index 0 is the default.
     */
    private static List<BaseApiUrl> baseApiUrlList = Arrays.asList(
            BaseApiUrl.create("locator-service.example", "https://api.locator-service.example/"),
            BaseApiUrl.create("ru.locator-service.example", "https://ru.locator-service.example/"),
            BaseApiUrl.create("cn.locator-service.example", "https://cn.locator-service.example/")
    );

    public static BaseApiUrl getBestApi() {
        Log.d("PINGER6", "getBestApi");
        if (bestApi == null) {
            Log.d("PINGER6", "local bestApi is null. Start ping...");
            long minResponseTime = Long.MAX_VALUE;
            BaseApiUrl newBestApi = baseApiUrlList.get(0);
            for (BaseApiUrl candidate : baseApiUrlList) {
                long time = ping(candidate.url);
                Log.d("PINGER6", "check " + candidate.url + " | ping = " + time);
                // Because the test is >=, a later host wins a tie. If every ping fails, each
                // Long.MAX_VALUE >= Long.MAX_VALUE check passes, so the last entry is chosen. For
                // example, times of 120, MAX and 80 ms pick the third entry.
                if (minResponseTime >= time) {
                    minResponseTime = time;
                    newBestApi = candidate;
                }
            }
            bestApi = newBestApi;
            Log.d("PINGER6", "best - " + bestApi.url + " with ping = " + minResponseTime);
        }
        return bestApi;
    }

    public static BaseApiUrl getDefaultApi() {
        return baseApiUrlList.get(0);
    }

    private static long ping(String url) {
        Process process;
        long startTime;
        long elapsedTime;
        int exitCode;
        try {
            // -c 1 sends one echo request. Timing starts after exec returns, so it measures the
            // wait for ping to exit.
            process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + url);
            startTime = System.currentTimeMillis();
            exitCode = process.waitFor();
            elapsedTime = System.currentTimeMillis() - startTime;
            // Closes the child's pipes.
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }

        // A non-zero exit counts as unreachable, the same as an exception.
        if (exitCode == 0)
            return elapsedTime;
        return Long.MAX_VALUE;
    }

    public static class BaseApiUrl {
        private String url = "";
        private String api = "";
        private BaseApiUrl() {}
        private BaseApiUrl(String url, String api) {
            this.url = url;
            this.api = api;
        }

        public static BaseApiUrl create(String url, String api) {
            return new BaseApiUrl(url, api);
        }

        public String getApi() {
            return api;
        }

        public String getUrl() {
            return url;
        }
    }
}
