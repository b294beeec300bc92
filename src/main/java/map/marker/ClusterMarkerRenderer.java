/*
 * Draws map markers for User, ChipItem, Device and FavoriteLocation cluster items on top of the
 * maps-utils default cluster renderer; other item types get only the default rendering. Groups of
 * more than three items become cluster markers while enabled is true. For users,
 * onBeforeClusterItemRendered first gives the marker an icon from the marker layout. For users,
 * chips and devices, onClusterItemRendered sets the title and snippet, then starts a Glide bitmap
 * load whose target replaces the icon when a bitmap arrives. Every icon is made by inflating a
 * layout, measuring and drawing it into a bitmap, and wrapping that with BitmapDescriptorFactory.
 */
package map.marker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import androidx.fragment.app.FragmentActivity;

import places.ChipItem;

import de.hdodenhof.circleimageview.CircleImageView;

import devices.Device;

import find.my.device.R;

import location.FavoriteLocation;

import users.User;

public final class ClusterMarkerRenderer extends DefaultClusterRenderer<ClusterItem> {

    /**
     * Used to inflate marker layouts and read resources.
     */
    public final Context context;
    /**
     * Public switch read on every shouldRenderAsCluster call; while it is false, no group is drawn
     * as a cluster.
     */
    public boolean enabled = true;

    public ClusterMarkerRenderer(FragmentActivity context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
	    // Example: with enabled true, a group of 3 items is drawn as 3 single markers and a group
	    // of 4 as one cluster marker.
	    return enabled && cluster.getSize() > 3;
    }

    @Override
    public final void onBeforeClusterItemRendered(final ClusterItem clusterItem, final MarkerOptions markerOptions) {
	    // The default renderer fills the options first; for users the icon it chose is then
	    // replaced.
	    super.onBeforeClusterItemRendered(clusterItem, markerOptions);

	    if (clusterItem instanceof User) {
		    // A null bitmap makes createCircleMarkerIcon keep the layout's own foreground image;
		    // onClusterItemRendered later builds the icon again from the loaded photo.
		    markerOptions.icon(createCircleMarkerIcon(this.context, null));
	    }
    }

    @Override
    public final void onClusterItemRendered(final ClusterItem clusterItem, final Marker markerHandle) {
	    // For users, chips and devices the icon is set later, from a Glide target callback;
	    // FavoriteLocation icons are drawn and set before this method returns.
	    if (clusterItem instanceof User) {
		    User user = (User) clusterItem;

		    markerHandle.setTitle(user.name);
		    markerHandle.setSnippet(user.getDescription());

		    String photoUrl = user.photoUrl;

		    // A non-empty photoUrl is requested with the profile drawable as placeholder; a null
		    // or empty one falls to the branch that requests the profile drawable itself.
		    if (photoUrl != null && !photoUrl.isEmpty()) {
		    	// Requests go through the application context, so Glide does not tie the load to
		    	// the activity's lifecycle.
		    	RequestBuilder<Bitmap> glideRequest = Glide.with(this.context.getApplicationContext())
	                    .asBitmap()
	                    .apply(new RequestOptions().placeholder(R.drawable.ic_profile))
	                    .e();

	            glideRequest.load(user.photoUrl);

	            glideRequest.into(new CustomTarget<Bitmap>() {

	            	@Override
	            	public final void onResourceReady(Object resource) {
	            	    Bitmap bmp = (Bitmap) resource;
	                    // If building the icon throws, the exception is only printed and
	                    // markerHandle.setIcon is not called for this load.
	                    try {
	                        // createCircleMarkerIcon is the same builder the pre-render step used,
	                        // so only the foreground image inside the icon changes.
	                        markerHandle.setIcon(createCircleMarkerIcon(context, bmp));
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            });
		    } else {
		        // With no photo URL, the bundled profile drawable is the load source and a color
		        // serves as placeholder while it decodes.
		        RequestBuilder<Bitmap> glideRequest =
		    	    Glide.with(this.context.getApplicationContext())
	                    .asBitmap()
	                    .apply(new RequestOptions().placeholder(R.color.inactive_dark))
	                    .e()
	                    .load(R.drawable.ic_profile);

			glideRequest.into(new CustomTarget<Bitmap>() {

	            @Override
	            public final void onResourceReady(Object resource) {
	                Bitmap bmp = (Bitmap) resource;
	                try {
	                    markerHandle.setIcon(createCircleMarkerIcon(context, bmp));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		    }
	    } else if (clusterItem instanceof ChipItem) {
		    // Chips use their name as both title and snippet, and their icon comes from
		    // createMarkerIconFromBitmap rather than the circular builder.
		    ChipItem chip = (ChipItem) clusterItem;

		    markerHandle.setTitle(chip.name);
		    markerHandle.setSnippet(chip.name);

		    RequestBuilder<Bitmap> glideRequest =
                Glide.with(this.context.getApplicationContext())
                    .asBitmap()
                    .apply(new RequestOptions().placeholder(R.color.inactive_dark))
                    .e();

            glideRequest.load(chip.photoUrl);
			glideRequest.into(new CustomTarget<Bitmap>() {

	            @Override
	            public final void onResourceReady(Object resource) {
	                Bitmap bmp = (Bitmap) resource;
	                try {
	                    markerHandle.setIcon(createMarkerIconFromBitmap(context, bmp));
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

		    // With no photo URL, a one-letter image is drawn locally and handed to Glide as the
		    // source, so the same target path sets the icon.
		    if (photoUrl == null || photoUrl.isEmpty()) {
		    	RequestBuilder<Bitmap> glideRequest =
                    Glide.with(this.context.getApplicationContext())
                        .asBitmap()
                        .apply(new RequestOptions().placeholder(R.color.inactive_dark).transform(new CircleCrop()))
                        .e();

				int textColor = this.context.getResources().getColor(R.color.text_primary);

			    int width = 128;
			    int height = 128;

			    // first letter of the device name as a placeholder image
			    String textToDraw = device.name.substring(0, 1);

				// device.name must be non-empty here, since substring(0, 1) throws on an empty
				// string.
				Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// On the 128 by 128 bitmap this gives 0.8 × 128 = 102.4 pixels.
				float textSize = 0.8f * width;
				textPaint.setTextSize(textSize);
				textPaint.setTextScaleX(1f);
				textPaint.setColor(textColor);
				textPaint.setTextAlign(Paint.Align.CENTER);
				// ascent() is negative, so textHeight is the distance from the baseline up to the
				// font's top; using it as the baseline y puts the top of tall glyphs near y = 0.
				float textHeight = -textPaint.ascent();

				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
		    	// With Align.CENTER, the x of 128 / 2 = 64 is the letter's horizontal centre, so
		    	// it sits centred across the bitmap.
		    	canvas.drawText(textToDraw, width / 2, textHeight, textPaint);

				glideRequest.load(bitmap);
                glideRequest = glideRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));

				glideRequest.into(new CustomTarget<Bitmap>() {

		            @Override
		            public final void onResourceReady(Object resource) {
		                Bitmap bmp = (Bitmap) resource;
		                try {
		                    markerHandle.setIcon(createMarkerIcon(context, bmp));
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
		        });
		    } else {
				// With a photo URL, the device image is the source, fit-centred, and then placed
				// in the marker layout by createMarkerIcon.
				RequestBuilder<Bitmap> glideRequest = Glide.with(this.context.getApplicationContext())
                    .asBitmap().placeholder(R.color.inactive_dark);

            glideRequest.load(device.photoUrl);
            glideRequest = glideRequest.e()
                .fitCenter();

			glideRequest.into(new CustomTarget<Bitmap>() {

	            @Override
	            public final void onResourceReady(Object resource) {
	                Bitmap bmp = (Bitmap) resource;
	                try {
	                    markerHandle.setIcon(createMarkerIcon(context, bmp));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		    }
	    } else if (clusterItem instanceof FavoriteLocation) {
		    // Favorite locations show a percentage label instead of an image, so nothing is loaded
		    // and the icon is set synchronously.
		    FavoriteLocation location = (FavoriteLocation)clusterItem;

		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    View view = inflater.inflate(R.layout.item_map_marker_centroid, null);
		    TextView percentageTextView = view.findViewById(R.id.item_map_marker_centroid_percentage_text_view);
		    percentageTextView.setText(location.getPercentageText());

		    // UNSPECIFIED lets the view take the size its layout asks for; the bitmap below is
		    // created at that measured size, and a measured width or height of 0 would make
		    // createBitmap throw.
		    int measureSpec = View.MeasureSpec.UNSPECIFIED;
		    view.measure(measureSpec, measureSpec);
		    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		    view.buildDrawingCache();

		    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		    Canvas canvas = new Canvas(bitmap);
		    canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
		    Drawable backgroundDrawable = view.getBackground();

		    if (backgroundDrawable != null) {
		        backgroundDrawable.draw(canvas);
		    }

		    view.draw(canvas);
		    markerHandle.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
	    }
    }

    /**
     * Puts bitmap into the marker layout's foreground image, then measures, lays out and draws the
     * whole layout into a new ARGB_8888 bitmap of its measured size. If setImageBitmap throws, the
     * error is printed and the layout is drawn with its default foreground image.
     */
    public static BitmapDescriptor createMarkerIcon(Context context, Bitmap bitmap) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_map_marker, null);

        ImageView foregroundImage = view.findViewById(R.id.item_map_marker_foreground_image_view);

        try {
            foregroundImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int measureSpec = View.MeasureSpec.UNSPECIFIED;
        view.measure(measureSpec, measureSpec);
        // layout reads the measured size, so measure has to run first; without both steps the view
        // has no bounds to draw into.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap markerIcon = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(markerIcon);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable backgroundDrawable = view.getBackground();

        // The background is painted first so it lies beneath everything view.draw paints.
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }

        view.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(markerIcon);
    }

    /**
     * Follows the same steps as createMarkerIcon, but types the foreground as CircleImageView and
     * calls setImageBitmap only for a non-null bitmap. The cast throws ClassCastException if that
     * view in the layout is not a CircleImageView.
     */
    public static BitmapDescriptor createCircleMarkerIcon(Context context, Bitmap bitmap) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_map_marker, null);
		CircleImageView foregroundImage = view.findViewById(R.id.item_map_marker_foreground_image_view);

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
     * Builds chip icons with the same inflate, measure and draw steps as createMarkerIcon, using
     * bitmap as the foreground image.
     */
    public static BitmapDescriptor createMarkerIconFromBitmap(Context context, Bitmap bitmap) {
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_map_marker, null);


        ImageView foregroundImage = view.findViewById(R.id.item_map_marker_foreground_image_view);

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
