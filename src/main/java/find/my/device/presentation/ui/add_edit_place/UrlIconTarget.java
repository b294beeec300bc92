/*
 * Receives Glide's bitmap for a URL icon bound in PlaceIconAdapter and hands it to applyBitmap. A
 * failed load changes nothing, so the placeholder stays.
 */
package find.my.device.presentation.ui.add_edit_place;

import com.bumptech.glide.request.target.CustomTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

    public final class UrlIconTarget extends CustomTarget<Bitmap> {

        public final PlaceIconAdapter.IconViewHolder holder;
    /** The icon the holder showed when the load began; a result for another icon is dropped. */
    public final PlaceIconAdapter.PlaceIcon icon;

        public UrlIconTarget(PlaceIconAdapter.IconViewHolder holder) {
            this.holder = holder;
        this.icon = holder.icon;
        }

        @Override
        public final void onResourceReady(Object newData) {
            final Bitmap bitmap = (Bitmap) newData;
        // A mismatch means the holder was rebound to another icon while this load was in flight.
        if (holder.icon != icon) return;
            PlaceIconAdapter.IconViewHolder.applyBitmap(holder, bitmap);
        }

        @Override
        public final void onLoadFailed(Drawable errorDrawable) {
            // Ignored.
        }
    }
