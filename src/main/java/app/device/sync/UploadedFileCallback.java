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
    public final void result(Object response) {
        liveData.setValue(read(response));
    }

    /** The uploaded file's web address as a success, or the answer (or the read failure) as an error. */
    static Result<String> read(Object response) {
        String url;
        // The body is closed after reading, whether or not the read fails.
        try (ResponseBody body = (ResponseBody) response) {
            // Surrounding whitespace, such as a trailing newline, is dropped before the check.
            url = body.string().trim();
        } catch (IOException e) {
            return Result.error(e.getLocalizedMessage());
        }
        // Only text starting with http counts as a web address. Any other text, such as a server
        // message, is posted as the error.
        return url.startsWith("http") ? Result.success(url) : Result.error(url);
    }
}
