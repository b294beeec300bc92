// Stand-in for an R8-outlined helper that the shrinker placed in Material's datepicker package:
// a(parent, layout, root, attach) inflates a layout with the parent's context; c(s) starts a
// StringBuilder with s.
package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class h_2 {

    private h_2() {
    }

    public static View a(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
    }

    public static StringBuilder c(String s) {
        return new StringBuilder(s);
    }
}
