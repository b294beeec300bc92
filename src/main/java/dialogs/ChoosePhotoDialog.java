/*
 * Frameless photo-source dialog whose three buttons each get their own listener. The gallery and
 * camera buttons report to the PhotoChooserListener and then dismiss, while cancel goes to a
 * separate click handler. Both report paths call listener without a null check, so it has to be
 * set before a button is pressed.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

public class ChoosePhotoDialog extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public PhotoChooserListener listener;
    public View view;

    public interface PhotoChooserListener {
        void onGalleryClick();

        void onCameraClick();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.dialog_choose_photo, container, false);
        // Kind 0 of BottomSheetClickListener calls onGalleryClick and then dismisses; kind 0 of
        // PhotoChooserClickListener on the next line does the same with onCameraClick.
        this.view.findViewById(R.id.dialog_choose_photo_gallery_button).setOnClickListener(new BottomSheetClickListener(this, 0));
        this.view.findViewById(R.id.dialog_choose_photo_camera_button).setOnClickListener(new PhotoChooserClickListener(this, 0));
        this.view.findViewById(R.id.dialog_choose_photo_cancel_button).setOnClickListener(new clickhandlers.ClickListener(this, 1));
        return this.view;
    }
}
