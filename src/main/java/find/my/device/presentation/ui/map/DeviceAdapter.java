/*
 * Feeds a RecyclerView of device tiles on the map screen, preceded by one fixed "add device" tile.
 * Adapter positions are shifted by one: position 0 is the add tile and position p shows
 * mDeviceList.get(p - 1), so getItemViewType, onCreateViewHolder, onBindViewHolder and
 * getItemCount must keep that offset consistent. Both holder types are inner classes that send
 * taps to the shared mActionsListener, either as addDevice or as showDevice with the bound device.
 * Each device tile shows a circular photo, name, location time and a battery icon tinted by charge
 * level.
 */
package find.my.device.presentation.ui.map;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import find.my.device.R;

import devices.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tile taps; setActionsListener has to be called before any tile is tapped,
     * because both click handlers call the listener directly.
     */
    public interface ActionsListener {
        void addDevice();
        void showDevice(Device device);
    }

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; the add tile
     * gets its own layout.
     */
    private static final int ADD_VIEW = 1;
    private static final int DEVICE_VIEW = 2;

    //region Lifecycle
    public DeviceAdapter(List<Device> list) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter.
        mDeviceList = new ArrayList<>(list);
    }
    //endregion

    //region Access
    private List<Device> mDeviceList;

    public class AddViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLayout;

        public AddViewHolder(View v) {
            super(v);
            mLayout = (ConstraintLayout) v;
        }

        /**
         * Only sets the click handler; the add tile has no data to show.
         */
        public void bind() {
            mLayout.setOnClickListener(this::addDeviceClicked);
        }

        public void addDeviceClicked(View v) {
            mActionsListener.addDevice();
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;

        private ImageView mDevicePhotoImageView;

        private TextView mDeviceNameTextView;
        private TextView mLocationTimeTextView;
        private TextView mBatteryValueTextView;
        private ImageView mBatteryImageView;

        /**
         * The device from the last bind, so a tap reports whatever this recycled holder currently
         * shows.
         */
        private Device mDevice;

        public DeviceViewHolder(View v) {
            super(v);
            mLayout = (ConstraintLayout) v;
            mDevicePhotoImageView = mLayout.findViewById(R.id.item_map_device_photo_image_view);

            mDeviceNameTextView = mLayout.findViewById(R.id.item_map_device_name_text_view);
            mLocationTimeTextView = mLayout.findViewById(R.id.item_map_device_location_time_text_view);
            mBatteryValueTextView = mLayout.findViewById(R.id.item_map_device_battery_value_text_view);

            mBatteryImageView = mLayout.findViewById(R.id.item_map_device_battery_image_view);
        }

        public void bind(Device device) {
            mDevice = device;

            // Loads photoUrl as a bitmap cropped to a circle, showing the profile icon until the
            // image arrives.
            Glide.
                    with(mLayout.getContext())
                    .asBitmap()
                    .load(mDevice.photoUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_profile)
                            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(mDevicePhotoImageView);

            mDeviceNameTextView.setText(mDevice.getName());
            mDeviceNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            mDeviceNameTextView.postInvalidate();
            mLocationTimeTextView.setText(mDevice.getLocationTime());
            mLocationTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
            mLocationTimeTextView.postInvalidate();
            // The raw battery value is shown as given, so 75 displays as "75%".
            mBatteryValueTextView.setText(mDevice.battery + "%");

            // Ranges pick icon and tint: 90–100 full, 70–89 high, 30–69 medium, 0–29 low, so 75
            // gets the high icon. A value outside 0–100 matches no branch and leaves the image
            // view as it was from its previous bind.
            if (mDevice.battery >= 90 && mDevice.battery <= 100) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_full));

                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_full), PorterDuff.Mode.SRC_IN);
            } else if (mDevice.battery >= 70 && mDevice.battery < 90) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_high));

                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_high), PorterDuff.Mode.SRC_IN);
            } else if (mDevice.battery >= 30 && mDevice.battery < 70) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_medium));

                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_medium), PorterDuff.Mode.SRC_IN);
            } else if (mDevice.battery >= 0 && mDevice.battery < 30) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_low));

                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_low), PorterDuff.Mode.SRC_IN);
            }

            // The listener is set on every bind, and it reads mDevice at tap time.
            mLayout.setOnClickListener(this::showDeviceClicked);
        }

        public void showDeviceClicked(View v) {
            mActionsListener.showDevice(mDevice);
        }
    }

    //endregion

    //region CallBack
    @Override
    public int getItemViewType(int position) {
        // Only the first position is the add tile; every other position is a device.
        return position == 0 ? ADD_VIEW : DEVICE_VIEW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than ADD_VIEW inflates the device tile layout.
        if (viewType == ADD_VIEW) {
            return new AddViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_device_add, parent, false)
            );
        } else {
            return new DeviceViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_device, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the add tile, so device entries are read at position - 1; position 1 shows
        // the first device.
        if (getItemViewType(position) == ADD_VIEW) {
            ((AddViewHolder) holder).bind();
        } else {
            ((DeviceViewHolder) holder).bind(mDeviceList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the add tile, so an empty list still shows one tile.
        return mDeviceList.size() + 1;
    }
    //endregion

    //region Setters
    private ActionsListener mActionsListener;

    /**
     * Replaces any earlier listener; both holder types read it through the enclosing adapter.
     */
    public void setActionsListener(ActionsListener listener) {
        mActionsListener = listener;
    }
    //endregion
}
