// Stand-in for AndroidX BackStackRecord (not served): the FragmentTransaction a FragmentManager
// hands out, here made directly for a manager; its steps run when committed, as any transaction's.
package androidx.fragment.app;

public final class BackStackRecord extends FragmentTransaction {

    public BackStackRecord(FragmentManager manager) {
        super(manager);
    }
}
