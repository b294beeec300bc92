// Stand-in for an R8-outlined Glide placeholder helper that R8 put in this Play services ads class
// (not an ads API): d(resId, builder) is builder.placeholder(resId), returning the builder.
package com.google.android.gms.internal.ads;

import com.bumptech.glide.RequestBuilder;

public final class d21 {

    private d21() {
    }

    public static <T> RequestBuilder<T> d(int resourceId, RequestBuilder<T> builder) {
        return builder.placeholder(resourceId);
    }
}
