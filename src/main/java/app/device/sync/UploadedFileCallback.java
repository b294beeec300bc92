package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * After an upload: the answer is the file's web address, which is posted as the value; anything
 * else is posted as an error.
 */
public final class UploadedFileCallback implements CallHandler.OnSuccessListener {

    public final MutableLiveData liveData;

    public UploadedFileCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void result(Object obj) {
        String url;
        try (ResponseBody body = (ResponseBody) obj) {
            url = body.string().trim();
        } catch (IOException e) {
            liveData.j(Result.error(e.getLocalizedMessage()));
            return;
        }
        liveData.j(url.startsWith("http") ? Result.success(url) : Result.error(url));
    }
}
