// Stand-in for AndroidX ActivityResultCallback (not served here): gets the output of a launched
// contract.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
