// Stand-in for Glide's DiskCacheStrategy (not served here): the constant the app passes; nothing
// is cached on disk here.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
