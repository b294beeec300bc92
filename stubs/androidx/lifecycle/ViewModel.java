// Stand-in for AndroidX ViewModel: the served JVM build's ViewModelProvider has no Java
// constructor for an owner, so the ViewModel family stands in here as a whole.
package androidx.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
