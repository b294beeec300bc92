// Stand-in for Glide's BaseRequestOptions (not served here): the options shared by RequestOptions
// and RequestBuilder (placeholder, error, transformation, disk cache strategy).
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {

    /** Drawable or colour resource shown while loading; 0 = none. */
    protected int placeholderId;
    /** Drawable or colour resource shown when the load fails; 0 = none. */
    protected int errorId;
    protected Transformation<Bitmap> transformation;
    protected DiskCacheStrategy diskCacheStrategy;
    protected DownsampleStrategy downsampleStrategy;

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        return self();
    }

    public T transform(Transformation<Bitmap> transformation) {
        return transform(transformation, true);
    }

    /** The flag (fail rather than skip when the resource can't be transformed) is not used here. */
    public T transform(Transformation<Bitmap> transformation, boolean isRequired) {
        this.transformation = transformation;
        return self();
    }

    /** There is no disk cache here: the strategy is only kept. */
    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return self();
    }

    /** Obfuscated no-argument option, taken as centerCrop(). */
    public T e() {
        return transform(new CenterCrop(), false);
    }

    /** Scales the image to fit inside the target, keeping its aspect ratio. */
    public T fitCenter() {
        downsampleStrategy = DownsampleStrategy.FIT_CENTER;
        return transform(new FitCenter(), true);
    }

    public T apply(BaseRequestOptions<?> other) {
        // An id of 0 in other never replaces this one, unlike Glide, where an explicitly set 0
        // overrides.
        if (other.placeholderId != 0) {
            placeholderId = other.placeholderId;
        }
        if (other.errorId != 0) {
            errorId = other.errorId;
        }
        if (other.transformation != null) {
            transformation = other.transformation;
        }
        if (other.diskCacheStrategy != null) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (other.downsampleStrategy != null) {
            downsampleStrategy = other.downsampleStrategy;
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }
}
