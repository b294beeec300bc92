/*
 * Shows the user's own invite as a QR code and scans other users' codes to accept their invites.
 * When the view is created, the view model generates an invite code, and once the server accepts
 * it the fragment renders the invite link as a QR bitmap. The scan button launches the barcode
 * scanner through a launcher registered when the fragment is constructed. The scanned text is cut
 * down to its invite code and sent to the view model, whose result appears as a top alert naming
 * the inviter. Bottom-bar actions move to the map, contacts and profile screens.
 */
package find.my.device.presentation.ui.qrcode;

import app.device.sync.Result;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.bottom_navigation.BottomNavAction;
import find.my.device.presentation.views.bottom_navigation.BottomNavFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import users.User;

@BottomNavFragment(layoutResId = R.layout.view_bottom_nav_qrcode_scene)
public class QRCodeFragment extends BaseFragment {

    public static final String TAG = QRCodeFragment.class.getName();

    private View mView;

    private QRCodeViewModel mViewModel;

    private ImageView mQRCodeImageView;
    private Button mScanButton;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_qrcode, container, false);
        initViews();

        mViewModel = new ViewModelProvider(this).get(QRCodeViewModel.class);
        mViewModel.generateInviteCode().observe(getViewLifecycleOwner(), this::onGenerateInviteCode);

        return mView;
    }

    private void initViews() {
        mQRCodeImageView = mView.findViewById(R.id.fragment_qrcode_image_view);

        mScanButton = mView.findViewById(R.id.fragment_qrcode_scan_button);
        mScanButton.setOnClickListener(this::handleScanClick);
    }

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is created; registering later, inside the click handler, would throw.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            this::onScanResult);

    private void handleScanClick(View view) {
        ScanOptions options = new ScanOptions();
        // Restricts the scanner to QR codes, keeps it silent, and asks for the scanned image in
        // the result.
        options.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"));
        options.setPrompt(getString(R.string.fragment_qrcode_subtitle));
        options.setBeepEnabled(false);
        options.setBarcodeImageEnabled(true);
        barcodeLauncher.launch(options);
    }

    private void onScanResult(ScanIntentResult result) {
        String code = result.getContents();
        // Null contents mean the scan was cancelled or produced nothing, so no request is made.
        if (code == null) {
            Log.d("SCAN66", "null");
        } else {
            // the invite code is the part after the last "/i/" of the scanned link
            int startIndex = code.contains("/i/") ? code.lastIndexOf("/i/") + 3 : 0;
            // Without the marker the start index is 0, so bare text is used whole; a link ending
            // in /i/ab12cd34 yields ab12cd34.
            String inviteCode = code.substring(startIndex);
            mViewModel.addInviter(inviteCode).observe(getViewLifecycleOwner(), this::handleScanInviteResult);
        }
    }

    public void onGenerateInviteCode(Result<String> result) {
        switch (result.status) {
            case Result.SUCCESS: {
                // The raw code from the view model is formatted into the invite_url string
                // resource, so the QR encodes the full link rather than the bare code.
                String inviteLink = getString(R.string.invite_url, result.value);
                // A blank 512 by 512 bitmap is prepared first, so if encoding throws, the image
                // view still receives a bitmap, only an empty one.
                Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                try {
                    Map<EncodeHintType, Object> hintMap = new HashMap<>();
                    // Level H is the highest QR error-correction level, letting the code survive
                    // more damage or blur at the cost of denser modules.
                    hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

                    bitmap = new BarcodeEncoder().encodeBitmap(inviteLink, BarcodeFormat.QR_CODE, 512, 512, hintMap);
                } catch (Exception e) {
                    Log.d("LOG78", "generateInviteQRCode ERROR: " + e.getLocalizedMessage());
                }

                mQRCodeImageView.setImageBitmap(bitmap);
                break;
            }

            case Result.ERROR: {
                TopAlert.showError(getActivity(),
                        getString(R.string.fragment_qrcode_generate_invite_code_error, result.message));
                break;
            }
        }
    }

    public void handleScanInviteResult(Result<User> result) {
        switch (result.status) {
            case Result.SUCCESS: {
                TopAlert.showSuccess(getActivity(),
                        getString(R.string.fragment_qrcode_scan_invite_code_success, result.value.getDisplayName()));
                break;
            }

            case Result.ERROR: {
                TopAlert.showError(getActivity(),
                        getString(R.string.fragment_qrcode_scan_invite_code_error, result.message));
                break;
            }
        }
    }

    /**
     * Each annotation ties its method to a bottom-bar element id, and each handler follows its
     * named navigation action away from this screen.
     */
    @BottomNavAction(elementId = R.id.navigation_tab_map)
    public void onMapClick() {
        getNavigation().navigate(R.id.action_fragment_qrcode_to_fragment_map, null, null);
    }

    @BottomNavAction(elementId = R.id.navigation_tab_contacts)
    public void onContactsClick() {
        getNavigation().navigate(R.id.action_fragment_qrcode_to_fragment_contacts, null, null);
    }

    @BottomNavAction(elementId = R.id.navigation_tab_profile)
    public void onProfileClick() {
        getNavigation().navigate(R.id.action_fragment_qrcode_to_fragment_profile, null, null);
    }


}
