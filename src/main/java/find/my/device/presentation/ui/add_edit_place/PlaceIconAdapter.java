/*
 * Shows a place's icon choices in a RecyclerView and tracks which one is selected. Adapter
 * position 0 is always an "add" cell, and each later position p shows mPlaceIconList entry p - 1.
 * The list starts as the four default icons, with the place's own URL in front when it is not one
 * of them. New picked bitmaps are inserted at the front by addIcon. Binding starts a Glide load
 * into a UrlIconTarget or BitmapIconTarget, which call applyBitmap back on the same holder.
 * Selection is the selected flag on each PlaceIcon; setSelected and addIcon rewrite it and then
 * rebind every cell.
 */
package find.my.device.presentation.ui.add_edit_place;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import dialogs.SearchUserClickListener;

import clickhandlers.ClickListener;

import com.bumptech.glide.request.RequestOptions;

public class PlaceIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type 0 is only ever used for the add cell at position 0. Type 1 is used for every icon
     * cell.
     */
    private static final int ADD_VIEW_TYPE = 0;
    private static final int ICON_VIEW_TYPE = 1;
    /** Where the default icons are: the icon host, set by the icons.url property when given. */
    private static final String ICON_HOST = System.getProperty("icons.url", "https://assets.example/");
    /**
     * prepareIconList and applyBitmap tell default icons from custom ones by exact string equality
     * against these four URLs. A change here alters both the list order and how icons are drawn.
     */
    private static final String ICON_URL_HOME = ICON_HOST + "_default_icons/Home@3x.png";
    private static final String ICON_URL_OFFICE = ICON_HOST + "_default_icons/Office@3x.png";
    private static final String ICON_URL_SCHOOL = ICON_HOST + "_default_icons/School@3x.png";
    private static final String ICON_URL_ANY_PLACE = ICON_HOST + "_default_icons/Places@3x.png";

    /**
     * Index i is shown at adapter position i + 1. The list may hold any number of custom icons
     * ahead of the four defaults.
     */
    private List<PlaceIcon> mPlaceIconList;
    public ActionListener mActionListener;

    public final class AddViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout root;

        public AddViewHolder(View itemView) {
            super(itemView);
            this.root = (ConstraintLayout) itemView;
        }
    }

    public final class IconViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout root;
        public final CircleImageView backgroundImageView;
        public final ImageView imageView;
        /**
         * Set in onBindViewHolder before any load starts. Each target copies it at creation and
         * compares it again on delivery, so a recycled holder never shows a stale bitmap.
         */
        public PlaceIcon icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.root = (ConstraintLayout) itemView;
            this.backgroundImageView = root.findViewById(R.id.item_place_icon_background_image_view);
            this.imageView = root.findViewById(R.id.item_place_icon_image_view);
        }

        // Default icons are drawn on top of the circle, custom ones fill the circle itself.
        public static void applyBitmap(IconViewHolder holder, Bitmap bitmap) {
            // The bitmap is stored on the shared PlaceIcon model as well as in the views.
            PlaceIcon icon = holder.icon;
            icon.bitmap = bitmap;
            boolean isHome = ICON_URL_HOME.equals(icon.url);
            ImageView imageView = holder.imageView;
            int visibility;
            // Any URL other than the four defaults counts as custom, and so does a picked icon
            // whose url is "". Its bitmap fills the circle and the inner image is hidden. A Home
            // URL instead goes into the inner image, drawn over the inactive circle drawable.
            if (!isHome && !ICON_URL_OFFICE.equals(holder.icon.url)
                    && !ICON_URL_SCHOOL.equals(holder.icon.url)
                    && !ICON_URL_ANY_PLACE.equals(holder.icon.url)) {
                holder.backgroundImageView.setImageBitmap(bitmap);
                visibility = View.GONE;
            } else {
                holder.backgroundImageView.setImageResource(R.drawable.circle_filled_inactive);
                imageView.setImageBitmap(bitmap);
                visibility = View.VISIBLE;
            }
            imageView.setVisibility(visibility);
        }
    }

    /**
     * url is the place's current icon URL, or null when there is none; null makes Home the
     * selected icon.
     */
    public PlaceIconAdapter(String url) {
        mPlaceIconList = prepareIconList(url);
    }

    private List<PlaceIcon> prepareIconList(String url) {
        List<PlaceIcon> placeIconList = new ArrayList<>();
        // Examples: null gives four icons with Home selected. The Office URL gives four icons with
        // Office selected. Any other URL gives five icons, with that URL first and selected and no
        // default selected.
        if (url == null ||
                ICON_URL_HOME.equals(url) ||
                ICON_URL_OFFICE.equals(url) ||
                ICON_URL_SCHOOL.equals(url) ||
                ICON_URL_ANY_PLACE.equals(url)) {
            // Do nothing.
        } else {
            placeIconList.add(new PlaceIcon(url, true));
        }
        placeIconList.add(new PlaceIcon(ICON_URL_HOME, ICON_URL_HOME.equals(url) || url == null));
        placeIconList.add(new PlaceIcon(ICON_URL_OFFICE, ICON_URL_OFFICE.equals(url)));
        placeIconList.add(new PlaceIcon(ICON_URL_SCHOOL, ICON_URL_SCHOOL.equals(url)));
        placeIconList.add(new PlaceIcon(ICON_URL_ANY_PLACE, ICON_URL_ANY_PLACE.equals(url)));
        return placeIconList;
    }

    @Override
    public int getItemCount() {
        // The extra item is the add cell. For example, five icons give six items.
        return mPlaceIconList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ADD_VIEW_TYPE;
        } else {
            return ICON_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD_VIEW_TYPE) {
            // Both view types inflate the same layout. The add holder only uses its root, as the
            // click target.
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_icon, parent, false));
        } else {
            return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_icon, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ADD_VIEW_TYPE) {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            viewHolder.root.setOnClickListener(new ClickListener(viewHolder, 3));
        } else if (getItemViewType(position) == ICON_VIEW_TYPE) {
            IconViewHolder viewHolder = (IconViewHolder) holder;
            // Subtracting 1 skips the add cell, which has no entry in the list.
            PlaceIcon placeIcon = mPlaceIconList.get(position - 1);
            viewHolder.icon = placeIcon;
            // The border color marks selection: accent for the selected icon, background color for
            // the rest.
            int colorId = androidx.core.content.ContextCompat.getColor(viewHolder.root.getContext(), placeIcon.selected ? R.color.accent : R.color.background);
            viewHolder.backgroundImageView.setBorderColor(colorId);
            // Icons with a URL load it through Glide. Picked icons have an empty url, so they
            // reload from their in-memory bitmap with disk caching turned off. An icon with
            // neither gets no load started here.
            if (!viewHolder.icon.url.isEmpty()) {
                RequestBuilder requestBuilder = Glide.with(viewHolder.root.getContext()).asBitmap().placeholder(R.color.inactive);
                requestBuilder.load(viewHolder.icon.url);
                // Each bind creates a new target that captures viewHolder.icon at this moment.
                requestBuilder.into(new UrlIconTarget(viewHolder));
            } else if (viewHolder.icon.bitmap != null) {
                RequestBuilder requestBuilder = Glide.with(viewHolder.root.getContext()).asBitmap().placeholder(R.color.inactive);
                requestBuilder.load(viewHolder.icon.bitmap);
                requestBuilder.apply((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(new BitmapIconTarget(viewHolder));
            }

            viewHolder.root.setOnClickListener(new SearchUserClickListener(viewHolder, 2));
        }
    }

    /**
     * PlaceIcon does not override equals, so this compares instances. Only the passed object ends
     * up selected, and a null argument or a foreign object clears every flag. notifyDataSetChanged
     * rebinds all cells, which restarts their image loads.
     */
    public final void setSelected(PlaceIcon placeIcon) {
        for (PlaceIcon icon : mPlaceIconList) {
            icon.selected = icon.equals(placeIcon);
        }
        notifyDataSetChanged();
    }

    /**
     * The new icon has an empty url and a null uri. Putting it at index 0 shows it right after the
     * add cell, and it becomes the only selected icon. Earlier picked icons stay in the list.
     */
    public void addIcon(Bitmap bitmap) {
        PlaceIcon placeIcon = new PlaceIcon();
        placeIcon.bitmap = bitmap;
        mPlaceIconList.add(0, placeIcon);
        setSelected(placeIcon);
    }

    /**
     * Returns the first icon with selected set, or null when none is set.
     */
    public PlaceIcon getSelectedIcon() {
        for (PlaceIcon placeIcon : mPlaceIconList) {
            if (placeIcon.selected) {
                return placeIcon;
            }
        }
        return null;
    }

    public void setActionListener(ActionListener listener) {
        this.mActionListener = listener;
    }

    public static final class PlaceIcon {

        /**
         * The default is "" rather than null because onBindViewHolder calls isEmpty on it to
         * choose between URL and bitmap loading.
         */
        public String url = "";
        public boolean selected;
        public Bitmap bitmap = null;
        /** Where a picked icon's file is, so that it can be uploaded; null for the others. */
        public Uri uri = null;

        public PlaceIcon() {
        }

        public PlaceIcon(String url, boolean selected) {
            this.url = url;
            this.selected = selected;
        }
    }

    public interface ActionListener {
        void addIcon();
    }
}
