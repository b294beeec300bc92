// Stand-in for AndroidX MutableLiveData (not served for the JVM). j is setValue and i is postValue,
// under the names the app's code also calls.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    public MutableLiveData() {
        super();
    }

    public MutableLiveData(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    public void j(T value) {
        setValue(value);
    }

    public void i(T value) {
        postValue(value);
    }
}
