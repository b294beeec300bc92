/*
 * Runs an RxJava Single or Completable on the I/O scheduler and reports its outcome to up to three
 * optional listeners: loading when the subscription starts, then either a success value or an
 * error string on the main thread. The add methods store the listeners and return the handler for
 * chaining. Each callback reads its field only when it fires.
 */
package find.my.device.data.api;

import find.my.device.data.api.responses.BaseResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class CallHandler<T> {

    /**
     * Each slot holds one listener, so a second add replaces the first, and an empty slot quietly
     * drops that event.
     */
    private OnSuccessListener<T> mOnSuccessListener;
    private OnErrorListener mOnErrorListener;
    private OnLoadingListener mOnLoadingListener;

    public interface OnSuccessListener<R> {
        void result(R result);
    }

    public interface OnErrorListener {
        void error(String error);
    }

    public interface OnLoadingListener {
        void loading();
    }

    public CallHandler() {
    }

    public CallHandler addOnSuccessListener(OnSuccessListener<T> onSuccessListener){
        mOnSuccessListener = onSuccessListener;
        return this;
    }

    public CallHandler addOnErrorListener(OnErrorListener onErrorListener){
        mOnErrorListener = onErrorListener;
        return this;
    }

    public CallHandler addOnLoadingListener(OnLoadingListener onLoadingListener){
        mOnLoadingListener = onLoadingListener;
        return this;
    }

    /**
     * The loading callback runs synchronously on the thread calling callApi, because onSubscribe
     * travels down before subscribeOn schedules work. The cast to T is unchecked, so R must match
     * the success listener's type.
     */
    public <R> void callApi(Single<R> call){
        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::notifyApiLoading)
                .subscribe(this::notifyApiSuccess, this::notifyApiError);
    }

    public <R> void callDB(Single<R> call){
        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::notifyDbLoading)
                .subscribe(this::notifyDbSuccess, this::notifyDbError);
    }

    public void callDB(Completable call){
        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::notifyDbCompletableLoading)
                .subscribe(this::notifyDbSuccessNull, this::notifyDbError);
    }

    private void notifyApiLoading(Disposable disposable) {
        if(mOnLoadingListener != null){
            mOnLoadingListener.loading();
        }
    }

    // A BaseResponse that is not successful and carries an error goes to the error listener.
    private void notifyApiSuccess(Object result) {
        if(result instanceof BaseResponse){
            BaseResponse baseResponse = (BaseResponse)result;
            // If isSuccess is false and the error is "x", the error listener receives "x". If
            // isSuccess is false and the error is null, the success listener is called.
            if(baseResponse.isSuccess() || baseResponse.getError() == null){
                if(mOnSuccessListener != null){
                    mOnSuccessListener.result((T)result);
                }
            }
            else if(mOnErrorListener != null){
                mOnErrorListener.error(baseResponse.getError());
            }
        }
        else if(mOnSuccessListener != null){
            // Lists and other non-BaseResponse results skip inspection.
            mOnSuccessListener.result((T)result);
        }
    }

    private void notifyApiError(Throwable throwable) {
        if(mOnErrorListener != null){
            // The message can be null for a throwable that has none.
            mOnErrorListener.error(throwable.getLocalizedMessage());
        }
    }

    private void notifyDbLoading(Disposable disposable){
        if(mOnLoadingListener != null){
            mOnLoadingListener.loading();
        }
    }

    private void notifyDbSuccess(Object result) {
        if(mOnSuccessListener != null){
            mOnSuccessListener.result((T)result);
        }
    }

    private void notifyDbError(Throwable throwable) {
        if(mOnErrorListener != null){
            mOnErrorListener.error(throwable.getLocalizedMessage());
        }
    }

    private void notifyDbCompletableLoading(Disposable disposable){
        if(mOnLoadingListener != null){
            mOnLoadingListener.loading();
        }
    }

    private void notifyDbSuccessNull() {
        if(mOnSuccessListener != null){
            // A Completable has no value, so this listener must accept null.
            mOnSuccessListener.result(null);
        }
    }

}
