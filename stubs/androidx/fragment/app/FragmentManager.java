// Stand-in for AndroidX FragmentManager (not served): keeps a host's fragments, runs their
// transactions on the main thread, takes each fragment to its host's state (views go into their
// containers) and reports the steps to the registered lifecycle callbacks, which also hear of
// the fragments of child managers.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    public abstract static class FragmentLifecycleCallbacks {
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        }

        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        }

        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        }

        public void onFragmentStarted(FragmentManager fm, Fragment f) {
        }

        public void onFragmentResumed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentPaused(FragmentManager fm, Fragment f) {
        }

        public void onFragmentStopped(FragmentManager fm, Fragment f) {
        }

        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentDetached(FragmentManager fm, Fragment f) {
        }
    }

    final FragmentActivity mHost;
    final Fragment mParent;
    int mState = Fragment.INITIALIZING;

    private final List<Fragment> mActive = new ArrayList<>();
    private final List<FragmentLifecycleCallbacks> mCallbacks = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private boolean mExecuting;
    private boolean mScheduled;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) {
        // The recursive flag is ignored. callbacks() gives every registration the steps of
        // fragments in all child managers, while AndroidX does so only when recursive is true.
        mCallbacks.add(callbacks);
    }

    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        mCallbacks.remove(callbacks);
    }

    public List<Fragment> getFragments() {
        List<Fragment> added = new ArrayList<>();
        for (Fragment f : mActive) {
            if (!f.mDetached) {
                added.add(f);
            }
        }
        return added;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mFragmentId == id || f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here, while AndroidX throws IllegalStateException when
        // transactions are already running.
        if (mExecuting) {
            return false;
        }
        boolean any = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
                any = true;
            }
        } finally {
            mExecuting = false;
        }
        return any;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (!mScheduled) {
            mScheduled = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                mScheduled = false;
                executePendingTransactions();
            });
        }
    }

    void execute(FragmentTransaction transaction) {
        // A commitNow made during a run is queued here, and pending transactions run before and
        // after it. AndroidX throws during a run and leaves pending commits alone.
        if (mExecuting) {
            enqueue(transaction);
            return;
        }
        executePendingTransactions();
        mExecuting = true;
        try {
            transaction.run();
        } finally {
            mExecuting = false;
        }
        executePendingTransactions();
    }

    // Transaction steps.

    void add(Fragment f, int containerId, String tag) {
        f.mContainerId = containerId;
        if (containerId != 0) {
            f.mFragmentId = containerId;
        }
        if (tag != null) {
            f.mTag = tag;
        }
        f.mRemoving = false;
        f.mDetached = false;
        f.mFragmentManager = this;
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        moveToState(f);
    }

    void remove(Fragment f) {
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
    }

    void replace(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(mActive)) {
            if (old != f && old.mContainerId == containerId && !old.mDetached) {
                remove(old);
            }
        }
        add(f, containerId, tag);
    }

    void detach(Fragment f) {
        f.mDetached = true;
        moveToState(f);
    }

    void attach(Fragment f) {
        f.mDetached = false;
        moveToState(f);
    }

    /** A fragment named by a fragment tag in a layout: created with its view at once. */
    View onCreateLayoutFragment(View parent, Context context, AttributeSet attrs) {
        String className = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.id, android.R.attr.tag});
        int id = a.getResourceId(0, View.NO_ID);
        String tag = a.getString(1);
        a.recycle();
        Fragment f;
        try {
            f = (Fragment) context.getClassLoader().loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
        f.mInLayout = true;
        f.mFragmentId = id;
        f.mTag = tag;
        f.mFragmentManager = this;
        f.onInflate(context, attrs, null);
        mActive.add(f);
        moveToState(f, Math.max(Fragment.CREATED, mState));
        if (f.mView == null) {
            f.performCreateView(null);
        }
        return f.mView;
    }

    // Moving fragments with the host.

    void dispatchState(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f);
        }
        executePendingTransactions();
    }

    private int targetState(Fragment f) {
        int target = mState;
        if (f.mRemoving) {
            return Fragment.INITIALIZING;
        }
        if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        }
        return target;
    }

    void moveToState(Fragment f) {
        moveToState(f, targetState(f));
    }

    void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mFragmentManager = this;
                    f.performAttach();
                    f.mState = Fragment.ATTACHED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentAttached(this, f, mHost);
                    }
                    break;
                case Fragment.ATTACHED:
                    f.performCreate();
                    f.mState = Fragment.CREATED;
                    childState(f);
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentCreated(this, f, null);
                    }
                    break;
                case Fragment.CREATED:
                    if (f.mView == null) {
                        f.performCreateView(container(f));
                    }
                    dispatchViewCreated(f);
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    f.mState = Fragment.STARTED;
                    childState(f);
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentStarted(this, f);
                    }
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    f.mState = Fragment.RESUMED;
                    childState(f);
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentResumed(this, f);
                    }
                    break;
                default:
                    return;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.mState = Fragment.STARTED;
                    childState(f);
                    f.performPause();
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentPaused(this, f);
                    }
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.VIEW_CREATED;
                    childState(f);
                    f.performStop();
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentStopped(this, f);
                    }
                    break;
                case Fragment.VIEW_CREATED:
                    f.mState = Fragment.CREATED;
                    childState(f);
                    f.performDestroyView();
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentViewDestroyed(this, f);
                    }
                    break;
                case Fragment.CREATED:
                    f.mState = Fragment.ATTACHED;
                    childState(f);
                    f.performDestroy();
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentDestroyed(this, f);
                    }
                    break;
                case Fragment.ATTACHED:
                    f.mState = Fragment.INITIALIZING;
                    f.performDetach();
                    for (FragmentLifecycleCallbacks cb : callbacks()) {
                        cb.onFragmentDetached(this, f);
                    }
                    f.mChildFragmentManager = null;
                    break;
                default:
                    return;
            }
        }
    }

    private void dispatchViewCreated(Fragment f) {
        f.mState = Fragment.VIEW_CREATED;
        if (f.mView != null) {
            for (FragmentLifecycleCallbacks cb : callbacks()) {
                cb.onFragmentViewCreated(this, f, f.mView, null);
            }
        }
        f.onActivityCreated(null);
        childState(f);
    }

    private void childState(Fragment f) {
        if (f.mChildFragmentManager != null) {
            f.mChildFragmentManager.dispatchState(f.mState);
        }
    }

    private ViewGroup container(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View found = mParent != null ? (mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null)
                : mHost.findViewById(f.mContainerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) found;
    }

    private FragmentManager parentManager() {
        return mParent != null ? mParent.mFragmentManager : null;
    }

    /** This manager's callbacks and, as registered recursively, those of the managers above. */
    private List<FragmentLifecycleCallbacks> callbacks() {
        List<FragmentLifecycleCallbacks> all = new ArrayList<>();
        for (FragmentManager m = this; m != null; m = m.parentManager()) {
            all.addAll(m.mCallbacks);
        }
        return all;
    }

    Fragment fragmentAt(int index) {
        return index >= 0 && index < mActive.size() ? mActive.get(index) : null;
    }
}
