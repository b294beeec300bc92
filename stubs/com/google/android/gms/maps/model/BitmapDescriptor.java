// Stand-in for Google Maps' BitmapDescriptor (Play services, not served): a marker image, which
// remembers the bitmap or drawable resource it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap this descriptor was made from, or null if it came from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource this descriptor was made from, or 0 if it came from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
