package map.marker;

import com.bumptech.glide.request.target.CustomTarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import androidx.fragment.app.FragmentActivity;

import places.ChipItem;

import de.hdodenhof.circleimageview.CircleImageView;

import devices.Device;

import find.my.device.R;

import location.FavoriteLocation;

import users.User;

/**
 * Clusters map items of four kinds and builds each marker icon by inflating a layout off-screen,
 * measuring it and drawing it into a bitmap.
 */
public final class ClusterMarkerRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<com.google.maps.android.clustering.ClusterItem> {

    public final Context context;
    public boolean enabled = true;

    public ClusterMarkerRenderer(FragmentActivity context, com.google.android.gms.maps.GoogleMap map, com.google.maps.android.clustering.ClusterManager clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    public final boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster cluster) {
	    // Only clusters of four or more items are grouped. With enabled set to false, every item
	    // is drawn as its own marker.
	    return enabled && cluster.getSize() > 3;
    }

    @Override
    public final void onBeforeClusterItemRendered(final com.google.maps.android.clustering.ClusterItem clusterItem, final com.google.android.gms.maps.model.MarkerOptions markerOptions) {
	    super.onBeforeClusterItemRendered(clusterItem, markerOptions);

	    if (clusterItem instanceof User) {
		    User user = (User) clusterItem;
		    // A null bitmap makes createCircleMarkerIcon keep the layout's own foreground image;
		    // onClusterItemRendered later builds the icon again from the loaded photo.
		    Bitmap bitmap = null;

		    com.google.android.gms.maps.model.BitmapDescriptor markerIcon = createCircleMarkerIcon(this.context, bitmap);
		    markerOptions.icon = markerIcon;
	    }
    }

    @Override
    public final void onClusterItemRendered(final com.google.maps.android.clustering.ClusterItem clusterItem, final com.google.android.gms.maps.model.Marker markerHandle) {
	    if (clusterItem instanceof User) {
		    User user = (User) clusterItem;

		    markerHandle.setTitle(user.name);
		    markerHandle.setSnippet(user.getDescription());

		    String photoUrl = user.photoUrl;

		    // An empty URL counts as missing. Both branches use the circle layout, and the
		    // fallback loads ic_profile instead of a URL.
		    if (photoUrl != null && !photoUrl.isEmpty()) {
		    	com.bumptech.glide.RequestBuilder glideRequest = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.f(this.context.getApplicationContext())
	                    .i()
	                    .y(new com.bumptech.glide.request.RequestOptions().n(R.drawable.ic_profile))
	                    .e();

	            glideRequest.F = user.photoUrl;
	            glideRequest.H = true;

	            glideRequest.A(new CustomTarget<Bitmap>() {

	            	@Override
	            	public final void b(Object resource) {
	            	    Bitmap bmp = (Bitmap) resource;
	                    // If building the icon throws, the exception is only printed and
	                    // markerHandle.setIcon is not called for this load.
	                    try {
	                        com.google.android.gms.maps.model.BitmapDescriptor markerIcon = createCircleMarkerIcon(context, bmp);
	                        markerHandle.setIcon(markerIcon);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            });
		    } else {
		        com.bumptech.glide.RequestBuilder glideRequest =
		    	    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.f(this.context.getApplicationContext())
	                    .i()
	                    .y(new com.bumptech.glide.request.RequestOptions().n(R.color.inactive_dark))
	                    .e())
	                    .D(R.drawable.ic_profile);

			glideRequest.A(new CustomTarget<Bitmap>() {

	            @Override
	            public final void b(Object resource) {
	                Bitmap bmp = (Bitmap) resource;
	                try {
	                    com.google.android.gms.maps.model.BitmapDescriptor markerIcon = createCircleMarkerIcon(context, bmp);
	                    markerHandle.setIcon(markerIcon);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		    }
	    } else if (clusterItem instanceof ChipItem) {
		    ChipItem chip = (ChipItem) clusterItem;

		    markerHandle.setTitle(chip.name);
		    markerHandle.setSnippet(chip.name);

		    com.bumptech.glide.RequestBuilder glideRequest =
                (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.f(this.context.getApplicationContext())
                    .i()
                    .y(new com.bumptech.glide.request.RequestOptions().n(R.color.inactive_dark))
                    .e();

            glideRequest.F = chip.photoUrl;
            glideRequest.H = true;
			// Chip images use the plain layout, not the circle one.
			glideRequest.A(new CustomTarget<Bitmap>() {

	            @Override
	            public final void b(Object resource) {
	                Bitmap bmp = (Bitmap) resource;
	                try {
	                    com.google.android.gms.maps.model.BitmapDescriptor markerIcon = createMarkerIconFromBitmap(context, bmp);
	                    markerHandle.setIcon(markerIcon);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
	    } else if (clusterItem instanceof Device) {
		    Device device = (Device) clusterItem;

		    markerHandle.setTitle(device.name);
		    markerHandle.setSnippet(device.getDescription());

		    String photoUrl = device.photoUrl;

		    if (photoUrl == null || photoUrl.isEmpty()) {
		    	com.bumptech.glide.RequestBuilder glideRequest =
                    (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.f(this.context.getApplicationContext())
                        .i()
                        .y(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().n(R.color.inactive_dark)).u(new com.bumptech.glide.load.resource.bitmap.CircleCrop(), true))
                        .e();

		    	// The letter bitmap replaces the missing photo and goes through the same request
		    	// and callback as a loaded photo.
		    	float textSize = this.context.getResources().getDimension(R.dimen.text_size_mini);
				int textColor = this.context.getResources().getColor(R.color.text_primary);
				int color = this.context.getResources().getColor(R.color.background);

			    // device.name must be non-null and non-empty, since substring(0, 1) throws
			    // otherwise. Text size is 0.8 * 128 = 102.4 px. Align.CENTER at x = 64 centres the
			    // glyph, and y = -ascent puts the tallest glyph's top at the bitmap's top edge.
			    int width = 128;
			    int height = 128;

			    // first letter of the device name as a placeholder image
			    String textToDraw = device.name.substring(0, 1);

				Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				float px = 0.8f * width;
				tPaint.setTextSize(px);
				tPaint.setTextScaleX(1f);
				tPaint.setColor(textColor);
				tPaint.setTextAlign(Paint.Align.CENTER);
				float textHeight = -tPaint.ascent();

				// A new ARGB_8888 bitmap starts fully transparent, so only the drawn letter is
				// opaque.
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas1 = new Canvas(bitmap);
		    	canvas1.drawText(textToDraw, width / 2, textHeight, tPaint);

				glideRequest.F = bitmap;
                glideRequest.H = true;
                glideRequest = glideRequest.y((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().i(com.bumptech.glide.load.engine.DiskCacheStrategy.a));

				glideRequest.A(new CustomTarget<Bitmap>() {

		            @Override
		            public final void b(Object resource) {
		                Bitmap bmp = (Bitmap) resource;
		                try {
		                    com.google.android.gms.maps.model.BitmapDescriptor markerIcon = createMarkerIcon(context, bmp);
		                    markerHandle.setIcon(markerIcon);
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
		        });
		    } else {
				com.bumptech.glide.RequestBuilder glideRequest = com.bumptech.glide.Glide.f(this.context.getApplicationContext())
                    .i().placeholder(R.color.inactive_dark);

            glideRequest.F = device.photoUrl;
            glideRequest.H = true;
            glideRequest = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) (glideRequest).e())
                .p(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.a, new com.bumptech.glide.load.resource.bitmap.FitCenter(), true);

			glideRequest.A(new CustomTarget<Bitmap>() {

	            @Override
	            public final void b(Object resource) {
	                Bitmap bmp = (Bitmap) resource;
	                try {
	                    com.google.android.gms.maps.model.BitmapDescriptor markerIcon = createMarkerIcon(context, bmp);
	                    markerHandle.setIcon(markerIcon);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		    }
	    } else if (clusterItem instanceof FavoriteLocation) {
		    FavoriteLocation location = (FavoriteLocation)clusterItem;

		    // Favorite locations are rendered synchronously from their percentage text, and no
		    // image is loaded.
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    View view = inflater.inflate(R.layout.item_map_marker_centroid, null);
		    TextView percentageTextView = (TextView) view.findViewById(R.id.item_map_marker_centroid_percentage_text_view);
		    percentageTextView.setText(location.getPercentageText());

		    // As a whole spec, UNSPECIFIED lets the view take its wanted size. Measure and layout
		    // must run before createBitmap, which throws on a zero width or height.
		    int measureSpec = View.MeasureSpec.UNSPECIFIED;
		    view.measure(measureSpec, measureSpec);
		    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		    view.buildDrawingCache();

		    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		    Canvas canvas2 = new Canvas(bitmap);
		    canvas2.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
		    Drawable backgroundDrawable = view.getBackground();

		    if (backgroundDrawable != null) {
		        backgroundDrawable.draw(canvas2);
		    }

		    view.draw(canvas2);
		    com.google.android.gms.maps.model.BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);

		    markerHandle.setIcon(markerIcon);
	    }
    }

    /**
     * Each call inflates a fresh view, so concurrent callbacks never share one. The null parent
     * leaves the view unattached and drops the root's layout params.
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor createMarkerIcon(Context context, Bitmap bitmap) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_map_marker, null);

        ImageView backgroundImage = (ImageView)
                view.findViewById(R.id.item_map_marker_background_image_view);
        ImageView foregroundImage = (ImageView)
                view.findViewById(R.id.item_map_marker_foreground_image_view);

        try {
            // Unlike createCircleMarkerIcon, a null bitmap is passed to the foreground view rather
            // than skipped.
            foregroundImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int measureSpec = View.MeasureSpec.UNSPECIFIED;
        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap markerIcon = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(markerIcon);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable backgroundDrawable = view.getBackground();

        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }

        view.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(markerIcon);
    }

    /**
     * The foreground view in item_map_marker must be a CircleImageView, or the cast throws
     * ClassCastException.
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor createCircleMarkerIcon(Context context, Bitmap bitmap) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_map_marker, null);
		ImageView backgroundImage = (ImageView)view.findViewById(R.id.item_map_marker_background_image_view);
		CircleImageView foregroundImage = (CircleImageView)view.findViewById(R.id.item_map_marker_foreground_image_view);

		if (bitmap != null) {
	        try {
	            foregroundImage.setImageBitmap(bitmap);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}

		int measureSpec = View.MeasureSpec.UNSPECIFIED;
		view.measure(measureSpec, measureSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();

		Bitmap markerIcon = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(markerIcon);
		canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
		Drawable backgroundDrawable = view.getBackground();

		if (backgroundDrawable != null) {
			backgroundDrawable.draw(canvas);
		}

		view.draw(canvas);

		return BitmapDescriptorFactory.fromBitmap(markerIcon);
	}

    /**
     * Builds the same item_map_marker layout as createMarkerIcon, and is used here for chip
     * images.
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor createMarkerIconFromBitmap(Context context, Bitmap bitmap) {
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_map_marker, null);

        ImageView backgroundImage = (ImageView)
            view.findViewById(R.id.item_map_marker_background_image_view);

        ImageView foregroundImage = (ImageView)
            view.findViewById(R.id.item_map_marker_foreground_image_view);

        try {
            foregroundImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int measureSpec = View.MeasureSpec.UNSPECIFIED;
        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap markerIcon = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(markerIcon);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable backgroundDrawable = view.getBackground();

        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }

        view.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(markerIcon);
    }
}
