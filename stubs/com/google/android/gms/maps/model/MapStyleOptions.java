// Stand-in for Google Maps' MapStyleOptions (Play services, not served): a map style as JSON, made
// from a string or read from a raw resource. The app's night style is read from the raw resource
// named map_style_night (loadNight, and the same under the names w0 and getNightStyle).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {

    static final String NIGHT_STYLE_RESOURCE = "map_style_night";

    private final String json;

    public MapStyleOptions(String json) {
        if (json == null) {
            throw new NullPointerException("json must not be null");
        }
        this.json = json;
    }

    /** The style's JSON text. */
    public String getJson() {
        return json;
    }

    /** Reads the raw resource as UTF-8 JSON; throws Resources.NotFoundException if it is missing. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new MapStyleOptions(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
        }
    }

    /** The app's night style: the raw resource map_style_night. */
    public static MapStyleOptions loadNight(Context context) {
        int id = context.getResources().getIdentifier(NIGHT_STYLE_RESOURCE, "raw", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException("raw/" + NIGHT_STYLE_RESOURCE);
        }
        return loadRawResourceStyle(context, id);
    }

    /** loadNight under the name some callers use. */
    public static MapStyleOptions w0(Context context) {
        return loadNight(context);
    }

    /** loadNight under the name some callers use. */
    public static MapStyleOptions getNightStyle(Context context) {
        return loadNight(context);
    }
}
