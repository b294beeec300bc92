package find.my.device.presentation.ui._base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: navigation, activity results and permissions as live data, and a
 * photo from the gallery or the camera as a file.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Each pending request's live data, keyed by request code; an entry is removed when its answer
     * arrives.
     */
    private final Map<Integer, MutableLiveData<ActivityResult>> mActivityResults = new HashMap<>();
    private final Map<Integer, MutableLiveData<List<PermissionRequestResult>>> mPermissionResults = new HashMap<>();
    /**
     * One counter for both maps, so an activity result and a permission answer never share a code.
     */
    private int mNextRequestCode = 1;

    public abstract String getFragmentTag();

    public NavController getNavigation() {
        return NavHostFragment.findNavController(this);
    }

    /** Starts the intent; its result arrives in the returned live data. */
    public MutableLiveData<ActivityResult> startForResult(Intent intent) {
        MutableLiveData<ActivityResult> result = new MutableLiveData<>();
        int requestCode = mNextRequestCode++;
        mActivityResults.put(requestCode, result);
        startActivityForResult(intent, requestCode);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // remove() means each live data is answered once; codes this fragment did not issue go to
        // super.
        MutableLiveData<ActivityResult> result = mActivityResults.remove(requestCode);
        if (result != null) {
            result.setValue(new ActivityResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for the permissions that aren't granted yet; the answer for each permission arrives in
     * the returned live data, at once when all are granted already.
     */
    public MutableLiveData<List<PermissionRequestResult>> checkPermissions(String... permissions) {
        MutableLiveData<List<PermissionRequestResult>> result = new MutableLiveData<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // All granted already: the answer is set at once, listing every requested permission, and
        // no dialog is shown.
        if (missing.isEmpty()) {
            List<PermissionRequestResult> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(new PermissionRequestResult(permission, PackageManager.PERMISSION_GRANTED));
            }
            result.setValue(granted);
        } else {
            int requestCode = mNextRequestCode++;
            mPermissionResults.put(requestCode, result);
            // Only the missing permissions are asked for, so the later answer lists just those,
            // not the ones already granted.
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MutableLiveData<List<PermissionRequestResult>> result = mPermissionResults.remove(requestCode);
        if (result == null) {
            return;
        }
        List<PermissionRequestResult> results = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            results.add(new PermissionRequestResult(permissions[i],
                    i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED));
        }
        result.setValue(results);
    }

    /** True when every answer in the list is a grant. */
    public boolean isPermissionsGranted(List<PermissionRequestResult> results) {
        // An empty list is never a grant, so an interrupted request reads as refused.
        if (results == null || results.isEmpty()) {
            return false;
        }
        for (PermissionRequestResult result : results) {
            if (result.getPermissionRequestResultType() != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Lets the user pick an image; it arrives as a file in the app's cache. */
    public MutableLiveData<File> getPhotoFromGallery() {
        MutableLiveData<File> photo = new MutableLiveData<>();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Must be called while the fragment has a view; getViewLifecycleOwner throws otherwise.
        startForResult(intent).observe(getViewLifecycleOwner(), result -> {
            // If the pick is cancelled or no URI comes back, photo is never set.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                File file = newPhotoFile();
                try (InputStream in = requireContext().getContentResolver().openInputStream(result.getData().getData());
                     OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                    photo.setValue(file);
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        return photo;
    }

    /** Takes a picture with the camera app; it arrives as a file in the app's cache. */
    public MutableLiveData<File> getPhotoFromCamera() {
        MutableLiveData<File> photo = new MutableLiveData<>();
        File file = newPhotoFile();
        // The camera app is asked to write the full image into this file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startForResult(intent).observe(getViewLifecycleOwner(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            // Some camera apps return only a small thumbnail in the "data" extra; if the file is
            // still empty, that thumbnail is saved into it as a JPEG at quality 90.
            Bitmap thumbnail = result.getData() != null ? (Bitmap) result.getData().getParcelableExtra("data") : null;
            if (file.length() == 0 && thumbnail != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Published only when the file holds bytes, from the camera or from the thumbnail.
            if (file.length() > 0) {
                photo.setValue(file);
            }
        });
        return photo;
    }

    private File newPhotoFile() {
        // Named by the current millisecond, e.g. photo_1700000000000.jpg, in the cache directory,
        // which the system may clear.
        return new File(requireContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
