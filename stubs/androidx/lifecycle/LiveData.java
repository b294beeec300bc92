// Stand-in for AndroidX LiveData (not served for the JVM): holds a value and hands each new one to
// its observers on the main thread while their owner is at least started; an observer whose owner
// is destroyed is dropped.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, ObserverWrapper> mObservers = new LinkedHashMap<>();
    private Object mData = NOT_SET;
    private int mVersion = -1;
    private boolean mDispatching;
    private boolean mDispatchInvalidated;

    public LiveData() {
    }

    public LiveData(T value) {
        mData = value;
        mVersion = 0;
    }

    private class ObserverWrapper implements LifecycleEventObserver {
        final Observer<? super T> observer;
        final LifecycleOwner owner;
        boolean active;
        int lastVersion = -1;

        ObserverWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(state.isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean newActive) {
            if (active == newActive) {
                return;
            }
            active = newActive;
            if (active) {
                dispatch(this);
            }
        }

        void detach() {
            if (owner != null) {
                owner.getLifecycle().removeObserver(this);
            }
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // A known observer is ignored here even under another owner, while AndroidX throws
        // IllegalArgumentException.
        if (mObservers.containsKey(observer)) {
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(owner, observer);
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<? super T> observer) {
        if (mObservers.containsKey(observer)) {
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(null, observer);
        mObservers.put(observer, wrapper);
        wrapper.setActive(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        ObserverWrapper wrapper = mObservers.remove(observer);
        if (wrapper != null) {
            wrapper.detach();
            wrapper.active = false;
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return mData == NOT_SET ? null : (T) mData;
    }

    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    protected void setValue(T value) {
        // There is no main-thread check here; AndroidX throws IllegalStateException when setValue
        // runs on another thread.
        mVersion++;
        mData = value;
        dispatch(null);
    }

    protected void postValue(T value) {
        // Every post is delivered here, while AndroidX keeps only the latest pending value.
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(ObserverWrapper wrapper) {
        if (!wrapper.active || wrapper.lastVersion >= mVersion || mData == NOT_SET) {
            return;
        }
        wrapper.lastVersion = mVersion;
        wrapper.observer.onChanged((T) mData);
    }

    private void dispatch(ObserverWrapper initiator) {
        if (mDispatching) {
            mDispatchInvalidated = true;
            return;
        }
        mDispatching = true;
        do {
            mDispatchInvalidated = false;
            if (initiator != null) {
                considerNotify(initiator);
                initiator = null;
            } else {
                for (ObserverWrapper wrapper : new ArrayList<>(mObservers.values())) {
                    if (mObservers.get(wrapper.observer) == wrapper) {
                        considerNotify(wrapper);
                    }
                    if (mDispatchInvalidated) {
                        break;
                    }
                }
            }
        } while (mDispatchInvalidated);
        mDispatching = false;
    }
}
