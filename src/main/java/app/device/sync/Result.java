package app.device.sync;

/**
 * What a call has come to, as its observers see it: loading, a value, nothing, or an error with
 * its message.
 */
public class Result<T> {

    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int EMPTY = 3;
    public static final int ERROR = 4;

    public final int status;
    /**
     * Set only by success(), and may be null even then; null for every other status.
     */
    public final T value;
    /**
     * Set only by error(), and may be null even there when the error had no message.
     */
    public final String message;

    private Result(int status, T value, String message) {
        this.status = status;
        this.value = value;
        this.message = message;
    }

    public static <T> Result<T> loading() {
        return new Result<>(LOADING, null, null);
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(SUCCESS, value, null);
    }

    public static <T> Result<T> empty() {
        return new Result<>(EMPTY, null, null);
    }

    public static <T> Result<T> error(String message) {
        return new Result<>(ERROR, null, message);
    }
}
