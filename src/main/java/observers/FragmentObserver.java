package observers;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.contacts.ContactsFragment;

/**
 * Hands a result to its screen by kind; the target must be the type that kind casts to. Only kind
 * 4 is built: the friend removal of DeleteFriendDialogFragment, which the contacts screen takes as
 * it takes its own add and remove results.
 */
public final class FragmentObserver implements Observer {

    public final Object target;
    public final int kind;

    public FragmentObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Only kind 4 acts. The value must be a Result and the target a ContactsFragment.
        switch (kind) {
            case 4:
                ((ContactsFragment) target).onAddOrRemoveFriend((Result) value);
                break;
        }
    }
}
