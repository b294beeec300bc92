// Stand-in for Glide's Transformation (not served here): changes a decoded resource for a target
// of the given size (0 = size unknown, keep the resource's own size).
package com.bumptech.glide.load;

public interface Transformation<T> {

    T transform(T resource, int outWidth, int outHeight);
}
