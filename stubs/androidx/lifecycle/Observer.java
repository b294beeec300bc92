// Stand-in for AndroidX LiveData's Observer (not served for the JVM).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
