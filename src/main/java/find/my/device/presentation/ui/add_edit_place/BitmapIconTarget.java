package find.my.device.presentation.ui.add_edit_place;

import com.bumptech.glide.request.target.CustomTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Glide target for icons reloaded from a stored bitmap; writes through the same applyBitmap path.
 */
public final class BitmapIconTarget extends CustomTarget<Bitmap> {

    public final PlaceIconAdapter.IconViewHolder holder;
    /** The icon the holder showed when the load began; a result for another icon is dropped. */
    public final PlaceIconAdapter.PlaceIcon icon;

    public BitmapIconTarget(PlaceIconAdapter.IconViewHolder holder) {
        this.holder = holder;
        this.icon = holder.icon;
    }

    @Override
    public final void onResourceReady(Object newData) {
        final Bitmap bitmap = (Bitmap) newData;
        if (holder.icon != icon) return;
        PlaceIconAdapter.IconViewHolder.applyBitmap(holder, bitmap);
    }

    /**
     * Load failures leave the holder as it was.
     */
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        // Ignored.
    }
}
