/*
 * Lets the user look up another account by phone number or by email and shows what the lookup
 * returns. Tapping a tab title calls changeState, which records the active InputMode and shows
 * only that tab's input; the search button then validates that input, shows a loading alert and
 * hands the value to SearchUserViewModel. The LiveData the view model returns is observed against
 * the view lifecycle, and onSearchUser hides the loading alert and shows either an error or a
 * SearchedUserDialog. initViews must run before any state change or click, since every handler
 * reads the view fields it assigns.
 */
package find.my.device.presentation.ui.search_user;

import app.device.sync.Result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.hbb20.CountryCodePicker;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.List;

import dialogs.SearchedUserDialog;

import users.User;

import utils.ClientInfo;

public class SearchUserFragment extends BaseFragment {

    public static final String TAG = SearchUserFragment.class.getName();

    public enum InputMode {
        PHONE_NUMBER_INPUT,
        EMAIL_INPUT
    }

    /**
     * Read by onSearchClicked to pick which field to validate; only changeState writes it, so it
     * matches the visible tab.
     */
    private InputMode mCurrentState = InputMode.PHONE_NUMBER_INPUT;

    private View mView;

    public SearchUserViewModel mViewModel;

    private ImageView mBackImageView;
    private TextView mPhoneNumberTitleTextView;
    private TextView mEmailTitleTextView;
    private View mPhoneNumberTitleSelectionView;
    private View mEmailTitleSelectionView;
    private ConstraintLayout mPhoneNumberLayout;
    private ConstraintLayout mEmailLayout;
    private CountryCodePicker mPhoneNumberCountryCodePicker;
    private EditText mPhoneNumberEditText;
    private EditText mEmailEditText;
    private Button mSearchButton;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; every view is looked up from this root, so
        // it must be assigned before initViews runs.
        mView = inflater.inflate(R.layout.fragment_search_user, container, false);

        initViews();

        // Scoped to this fragment, so the same view model instance survives configuration changes
        // for as long as the fragment exists.
        mViewModel = new ViewModelProvider(this).get(SearchUserViewModel.class);

        return mView;
    }

    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_search_user_back_image_view);
        mBackImageView.setOnClickListener(this::onBackClicked);

        mPhoneNumberTitleTextView = mView.findViewById(R.id.fragment_search_user_phone_number_title_text_view);
        mPhoneNumberTitleSelectionView = mView.findViewById(R.id.fragment_search_user_phone_number_selection_view);

        mPhoneNumberLayout = mView.findViewById(R.id.fragment_search_user_phone_number_layout);
        mPhoneNumberCountryCodePicker = mView.findViewById(R.id.fragment_search_user_country_code_picker);
        mPhoneNumberEditText = mView.findViewById(R.id.fragment_search_user_phone_number_edit_text);

        mEmailTitleTextView = mView.findViewById(R.id.fragment_search_user_email_title_text_view);
        mEmailTitleSelectionView = mView.findViewById(R.id.fragment_search_user_email_selection_view);

        mEmailLayout = mView.findViewById(R.id.fragment_search_user_email_layout);
        mEmailEditText = mView.findViewById(R.id.fragment_search_user_email_edit_text);

        mSearchButton = mView.findViewById(R.id.fragment_search_user_search_button);
        mSearchButton.setOnClickListener(this::onSearchClicked);

        mPhoneNumberTitleTextView.setOnClickListener(this::switchToPhoneNumberInput);
        mEmailTitleTextView.setOnClickListener(this::switchToEmailInput);

        // Applies the default tab only after every field above is assigned, because changeState
        // touches the button, both edit texts and both layouts.
        changeState(InputMode.PHONE_NUMBER_INPUT);
    }

    private void onBackClicked(View view) {
        getNavigation().popBackStack();
    }

    public void switchToPhoneNumberInput(View view) {
        changeState(InputMode.PHONE_NUMBER_INPUT);
    }

    public void switchToEmailInput(View view) {
        changeState(InputMode.EMAIL_INPUT);
    }

    /**
     * Both edit texts are cleared and re-enabled on every switch, even when the already selected
     * tab is tapped, so switching discards anything typed; the inactive tab's layout and underline
     * become GONE so they take no space.
     */
    private void changeState(InputMode inputMode) {
        mCurrentState = inputMode;

        if (mCurrentState == InputMode.PHONE_NUMBER_INPUT) {
            mSearchButton.setEnabled(true);

            mPhoneNumberEditText.setEnabled(true);
            mPhoneNumberEditText.setText(null);
            mPhoneNumberTitleSelectionView.setVisibility(View.VISIBLE);
            mPhoneNumberLayout.setVisibility(View.VISIBLE);

            mEmailEditText.setEnabled(true);
            mEmailEditText.setText(null);
            mEmailTitleSelectionView.setVisibility(View.GONE);
            mEmailLayout.setVisibility(View.GONE);
        } else if (mCurrentState == InputMode.EMAIL_INPUT) {
            mSearchButton.setEnabled(true);

            mPhoneNumberEditText.setEnabled(true);
            mPhoneNumberEditText.setText(null);
            mPhoneNumberTitleSelectionView.setVisibility(View.GONE);
            mPhoneNumberLayout.setVisibility(View.GONE);

            mEmailEditText.setEnabled(true);
            mEmailEditText.setText(null);
            mEmailTitleSelectionView.setVisibility(View.VISIBLE);
            mEmailLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onSearchClicked(View view) {
        if (mCurrentState == InputMode.PHONE_NUMBER_INPUT) {
            // The picker's code with its plus sign is prefixed to the typed digits, e.g. "+1" and
            // "5551234" give "+15551234", and that whole string is validated and sent.
            String phoneNumber = mPhoneNumberCountryCodePicker.getSelectedCountryCodeWithPlus() + mPhoneNumberEditText.getText().toString();
            if (ClientInfo.isValidPhoneNumber(phoneNumber)) {
                // Shown before the request starts; it is hidden again in onSearchUser once the
                // LiveData delivers a result.
                TopAlert.showLoading(getActivity(), true);
                try {
                    searchByPhoneNumberAndObserve(phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TopAlert.showError(getActivity(), getString(R.string.fragment_search_user_phone_number_incorrect));
            }
        } else if (mCurrentState == InputMode.EMAIL_INPUT) {
            String email = mEmailEditText.getText().toString();
            if (ClientInfo.isValidEmail(email)) {
                TopAlert.showLoading(getActivity(), true);
                try {
                    searchByEmailAndObserve(email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TopAlert.showError(getActivity(), getString(R.string.fragment_search_user_email_incorrect));
            }
        }
    }

    private void searchByPhoneNumberAndObserve(String phoneNumber) {
        // Each tap creates a new LiveData and a new observer; tying it to getViewLifecycleOwner
        // drops the observer when the view is destroyed, so no result reaches a dead view.
        mViewModel.searchUserByPhoneNumber(phoneNumber).observe(getViewLifecycleOwner(), resource -> {
            onSearchUser(resource, phoneNumber);
        });
    }

    private void searchByEmailAndObserve(String email) {
        mViewModel.searchUserByEmail(email).observe(getViewLifecycleOwner(), resource -> {
            onSearchUser(resource, email);
        });
    }

    public void onSearchUser(Result<List<User>> resource, String term) {
        // Hidden first for every status, including those the switch below ignores.
        TopAlert.showLoading(getActivity(), false);
        // An error shows an alert; a result, empty or not, opens the result dialog.
        switch (resource.status) {
            case Result.ERROR:
                TopAlert.showError(getActivity(), getString(R.string.fragment_search_user_error, resource.message));

                break;
            case Result.SUCCESS:
            case Result.EMPTY:
                SearchedUserDialog searchedUserDialog = new SearchedUserDialog();
                if ((resource.value != null) && (!resource.value.isEmpty())) {
                    // Only the first match is used; if two users come back, the second is never
                    // shown.
                    searchedUserDialog.searchedUser = resource.value.get(0);

                    // When the match is the signed-in profile, the search term is nulled before it
                    // is passed to the dialog as currentUserName.
                    if (mViewModel.isItCurrentUser(resource.value.get(0).id)) {
                        term = null;
                    }
                } else {
                    // A null or empty list still opens the dialog, with no user set.
                    searchedUserDialog.searchedUser = null;
                }

                searchedUserDialog.currentUserName = term;
                searchedUserDialog.listener = new SearchedUserHost(this);
                // The dialog is shown only while the fragment is attached to an activity; a result
                // arriving after detachment opens nothing.
                if ((getActivity() != null) && (getActivity().getSupportFragmentManager() != null)) {
                    searchedUserDialog.show(getActivity().getSupportFragmentManager(), "ld.t0");
                }
                break;

            // Any other status has already had its loading alert hidden and needs nothing more.
            default:
        }
    }

    /**
     * The found-user dialog's listener: this screen, whose view model adds or invites the user.
     */
    public static class SearchedUserHost implements SearchedUserDialog.SearchedUserListener {
        /**
         * Stored in the dialog's listener field, so the dialog keeps this fragment reachable for
         * as long as it keeps the listener.
         */
        public final SearchUserFragment owner;

        public SearchedUserHost(SearchUserFragment owner) {
            this.owner = owner;
        }
    }
}
