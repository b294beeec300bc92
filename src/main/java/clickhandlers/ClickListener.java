package clickhandlers;

import android.os.Bundle;
import android.view.View;

import dialogs.ChoosePhotoDialog;
import dialogs.SearchedUserDialog;

import find.my.device.R;
import find.my.device.presentation.ui.add_edit_place.PlaceIconAdapter;
import find.my.device.presentation.ui.map.UserBottomSheet;
import find.my.device.presentation.ui.search_user.SearchUserFragment;

/**
 * Routes a click by kind; the target must be the type that kind casts to.
 */
public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * The arguments are target then kind.
     */
    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds with no case here, 4 among them, do nothing. A kind whose cast doesn't fit target
        // throws ClassCastException.
        switch (kind) {
            // The cancel button of ChoosePhotoDialog: only dismisses, no listener is called.
            case 1:
                ((ChoosePhotoDialog) target).dismiss();
                break;
            // The "show location" button of SearchedUserDialog for a friend: dismiss, then the
            // map opens on that friend (it reads the id as the contacts and notifications screens
            // pass it).
            case 2: {
                SearchedUserDialog dialog = (SearchedUserDialog) target;
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // dialog.listener must be a SearchUserFragment.SearchedUserHost. Navigation comes
                // after dismiss and passes no options.
                bundle.putString("BUNDLE_USER_ID", dialog.searchedUser.id);
                ((SearchUserFragment.SearchedUserHost) dialog.listener).owner.getNavigation().navigate(R.id.fragment_map, bundle, null);
                break;
            }
            // The "add" tile of the place icon list: the screen asks for a picture.
            case 3: {
                // getBindingAdapter() is null while the holder isn't bound, and then the next line
                // throws. The adapter must be a PlaceIconAdapter.
                PlaceIconAdapter.AddViewHolder holder = (PlaceIconAdapter.AddViewHolder) target;
                ((PlaceIconAdapter) holder.getBindingAdapter()).mActionListener.addIcon();
                break;
            }
            // The statistics card of the map's friend sheet.
            case 5:
                UserBottomSheet.dispatchShowStatistics((UserBottomSheet) target, view);
                break;
        }
    }
}
