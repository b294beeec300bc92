// Stand-in for Glide's RequestBuilder (not served here): loads a model (file path or File, content
// or file Uri, drawable or colour resource id, Bitmap, http(s) URL fetched with OkHttp off the main
// thread), applies the transformation and delivers to an ImageView or a CustomTarget on the main
// thread, with the placeholder while loading and the error drawable (or placeholder) on failure.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {

    /** Latest load started for each ImageView or target; an older load that finishes later is dropped. */
    private static final Map<Object, Object> CURRENT = new WeakHashMap<>();

    /** What to load. */
    private Object model;
    private boolean isModelSet;

    private final RequestManager requestManager;
    private final Class<TranscodeType> transcodeClass;

    RequestBuilder(RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        isModelSet = true;
        return this;
    }

    @Override
    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return super.apply(options);
    }

    public void into(ImageView view) {
        // The ImageView's scaleType adds no transformation here, unlike Glide, which picks
        // center-crop or fit-center from it.
        start(view, new Sink() {
            @Override
            public void ready(Object resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public void failed(Drawable drawable) {
                view.setImageDrawable(drawable);
            }

            @Override
            public int width() {
                // This is read when the load finishes, and 0 before layout means no resize; Glide
                // waits for the view to be measured.
                return view.getWidth();
            }

            @Override
            public int height() {
                return view.getHeight();
            }
        });
    }

    public <Y extends CustomTarget<TranscodeType>> Y into(Y target) {
        start(target, new Sink() {
            @Override
            public void ready(Object resource) {
                target.onResourceReady(resource);
            }

            @Override
            public void failed(Drawable drawable) {
                target.onLoadFailed(drawable);
            }

            @Override
            public int width() {
                return 0;
            }

            @Override
            public int height() {
                return 0;
            }
        });
        return target;
    }

    private interface Sink {
        void ready(Object resource);

        void failed(Drawable drawable);

        /** Target size in pixels, 0 when unknown. */
        int width();

        int height();
    }

    private void start(Object key, Sink sink) {
        if (!isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        Load load = new Load(this, sink);
        synchronized (CURRENT) {
            CURRENT.put(key, load);
        }
        if (key instanceof ImageView) {
            ((ImageView) key).setImageDrawable(load.drawable(load.placeholderId));
        }

        if (model == null || "".equals(model)) {
            finish(key, load, null, true);
        } else if (isRemote(model)) {
            String url = model.toString();
            Glide.EXECUTOR.execute(() -> {
                Bitmap bitmap = fetch(url);
                Glide.mainHandler().post(() -> finish(key, load, bitmap, false));
            });
        } else {
            Object source;
            try {
                source = decodeLocal(requestManager.context, model);
            } catch (Exception e) {
                source = null;
            }
            finish(key, load, source, false);
        }
    }

    private void finish(Object key, Load load, Object source, boolean nullModel) {
        synchronized (CURRENT) {
            if (CURRENT.get(key) != load) {
                return;
            }
            CURRENT.remove(key);
        }
        if (requestManager.isDestroyed()) {
            return;
        }
        Object resource = null;
        if (source != null) {
            try {
                resource = load.transcode(source);
            } catch (RuntimeException e) {
                resource = null;
            }
        }
        if (resource != null) {
            load.sink.ready(resource);
        } else if (nullModel) {
            // A null model shows the placeholder before the error drawable, unlike Glide, which
            // tries fallback, then error, then placeholder.
            load.sink.failed(load.drawable(load.placeholderId != 0 ? load.placeholderId : load.errorId));
        } else {
            load.sink.failed(load.drawable(load.errorId != 0 ? load.errorId : load.placeholderId));
        }
    }

    private static boolean isRemote(Object model) {
        String text;
        if (model instanceof String) {
            text = (String) model;
        } else if (model instanceof Uri) {
            text = model.toString();
        } else {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Runs on a background thread; null when the fetch or the decode fails. */
    private static Bitmap fetch(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = Glide.client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return decodeBytes(body.bytes());
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** A Bitmap or a Drawable for a local model, or null when it can't be read. */
    private static Object decodeLocal(Context context, Object model) throws Exception {
        if (model instanceof Bitmap || model instanceof Drawable) {
            return model;
        }
        if (model instanceof Integer) {
            return resourceDrawable(context, (Integer) model);
        }
        if (model instanceof File) {
            return decodeFile(((File) model).getPath());
        }
        if (model instanceof byte[]) {
            return decodeBytes((byte[]) model);
        }
        if (model instanceof Uri) {
            return decodeUri(context, (Uri) model);
        }
        if (model instanceof String) {
            String text = (String) model;
            if (text.startsWith("content:") || text.startsWith("file:") || text.startsWith("android.resource:")) {
                return decodeUri(context, Uri.parse(text));
            }
            return decodeFile(text);
        }
        return null;
    }

    /** Reads the file itself: BitmapFactory.decodeFile trips over Robolectric's FileDescriptor hooks. */
    private static Bitmap decodeFile(String path) throws Exception {
        File file = new File(path);
        return file.isFile() ? decodeBytes(Files.readAllBytes(file.toPath())) : null;
    }

    private static Bitmap decodeBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap decodeUri(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return decodeFile(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : decodeBytes(in.readAllBytes());
        }
    }

    private static Drawable resourceDrawable(Context context, int id) {
        try {
            return context.getDrawable(id);
        } catch (RuntimeException e) {
            return new ColorDrawable(context.getColor(id));
        }
    }

    /** One started load: the options as they were at into(), and where the result goes. */
    private static final class Load {
        final Context context;
        final Class<?> transcodeClass;
        final int placeholderId;
        final int errorId;
        final Transformation<Bitmap> transformation;
        final Sink sink;

        Load(RequestBuilder<?> builder, Sink sink) {
            this.context = builder.requestManager.context;
            this.transcodeClass = builder.transcodeClass;
            this.placeholderId = builder.placeholderId;
            this.errorId = builder.errorId;
            this.transformation = builder.transformation;
            this.sink = sink;
        }

        Drawable drawable(int id) {
            if (id == 0) {
                return null;
            }
            try {
                return resourceDrawable(context, id);
            } catch (RuntimeException e) {
                return null;
            }
        }

        Object transcode(Object source) {
            int width = sink.width();
            int height = sink.height();
            if (transformation != null) {
                source = transformation.transform(toBitmap(source, width, height), width, height);
            }
            if (transcodeClass == Bitmap.class) {
                return toBitmap(source, width, height);
            }
            if (source instanceof Drawable) {
                return source;
            }
            return new BitmapDrawable(context.getResources(), (Bitmap) source);
        }

        private static Bitmap toBitmap(Object source, int width, int height) {
            if (source instanceof Bitmap) {
                return (Bitmap) source;
            }
            Drawable drawable = (Drawable) source;
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(width, 1);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(height, 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
