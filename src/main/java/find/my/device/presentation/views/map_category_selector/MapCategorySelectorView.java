/*
 * Shows three map categories, each a clickable layout holding an icon and a label, and keeps one
 * selected, tinting its icon and label with the accent colour and the others with the inactive
 * colour. Clicks on a layout go through a per-category method into selectCategory, which stores
 * the choice, recolours all six views and notifies the listener. FRIENDS is selected during
 * construction while only the no-op listener is present, and setListener just swaps the listener,
 * so a new listener hears nothing until the next selection.
 */
package find.my.device.presentation.views.map_category_selector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import find.my.device.R;

public class MapCategorySelectorView extends ConstraintLayout
{
	public enum Category
	{
		DEVICES,
		FRIENDS,
		PLACES
	}

	private Category mSelectedCategory = Category.FRIENDS;
	/**
	 * Default no-op, so the initial selectCategory call from init has something to notify.
	 */
	private Listener mListener = new NoOpMapCategoryListener();

	private View mRoot;
	private ConstraintLayout mDevicesConstraintLayout;
	private ImageView mDevicesImageView;
	private TextView mDevicesTextView;
	private ConstraintLayout mFriendsConstraintLayout;
	private ImageView mFriendsImageView;
	private TextView mFriendsTextView;
	private ConstraintLayout mPlacesConstraintLayout;
	private ImageView mPlacesImageView;
	private TextView mPlacesTextView;

	public MapCategorySelectorView(Context aContext)
	{
		super(aContext);
		
		init(aContext);
	}
	
	public MapCategorySelectorView(Context aContext, AttributeSet aAttributeSet)
	{
		super(aContext, aAttributeSet);
		
		init(aContext);
	}
	
	public MapCategorySelectorView(Context aContext, AttributeSet aAttributeSet, int aStyleId)
	{
		super(aContext, aAttributeSet, aStyleId);
		
		init(aContext);
	}
	
	public Category getSelectedCategory()
	{
		return mSelectedCategory;
	}
	
	/**
	 * Unlike the friends selector, this does not reselect a category, so the listener gets no
	 * callback for the current selection; read getSelectedCategory for that.
	 */
	public void setListener(Listener aListener)
	{
		mListener = aListener;
	}
	
	private void init(Context aContext)
	{
		mRoot = inflate(aContext, R.layout.view_map_category_selector, this);
		
		mDevicesConstraintLayout = mRoot.findViewById(R.id.view_map_category_selector_devices_layout);
		mDevicesImageView = mRoot.findViewById(R.id.view_map_category_selector_devices_image_view);
		mDevicesTextView = mRoot.findViewById(R.id.view_map_category_selector_devices_text_view);
		// The click listener sits on the whole layout rather than on its icon or label.
		mDevicesConstraintLayout.setOnClickListener(v -> selectDevices(v));
		
		mFriendsConstraintLayout = mRoot.findViewById(R.id.view_map_category_selector_friends_layout);
		mFriendsImageView = mRoot.findViewById(R.id.view_map_category_selector_friends_image_view);
		mFriendsTextView = mRoot.findViewById(R.id.view_map_category_selector_friends_text_view);
		mFriendsConstraintLayout.setOnClickListener(v -> selectFriends(v));

		mPlacesConstraintLayout = mRoot.findViewById(R.id.view_map_category_selector_places_layout);
		mPlacesImageView = mRoot.findViewById(R.id.view_map_category_selector_places_image_view);
		mPlacesTextView = mRoot.findViewById(R.id.view_map_category_selector_places_text_view);
		mPlacesConstraintLayout.setOnClickListener(v -> selectPlaces(v));

		selectCategory(Category.FRIENDS);
	}

	public void selectDevices(View aView)
	{
		selectCategory(Category.DEVICES);
	}

	public void selectFriends(View aView)
	{
		selectCategory(Category.FRIENDS);
	}

	public void selectPlaces(View aView)
	{
		selectCategory(Category.PLACES);
	}

	/**
	 * Recolours all six views on every call and always calls the listener, even if aCategory is
	 * already selected.
	 */
	private void selectCategory(Category aCategory)
	{
		mSelectedCategory = aCategory;
		
		int accentColor = getContext().getResources().getColor(R.color.accent);
		int inactiveColor = getContext().getResources().getColor(R.color.inactive);
		// ColorStateList.valueOf builds a single-colour tint list, so the icon keeps this tint in
		// every state, such as pressed.
		mDevicesImageView.setImageTintList(ColorStateList.valueOf(mSelectedCategory == Category.DEVICES ? accentColor : inactiveColor));
		mDevicesTextView.setTextColor(mSelectedCategory == Category.DEVICES ? accentColor : inactiveColor);
		mFriendsImageView.setImageTintList(ColorStateList.valueOf(mSelectedCategory == Category.FRIENDS ? accentColor : inactiveColor));
		mFriendsTextView.setTextColor(mSelectedCategory == Category.FRIENDS ? accentColor : inactiveColor);
		mPlacesImageView.setImageTintList(ColorStateList.valueOf(mSelectedCategory == Category.PLACES ? accentColor : inactiveColor));
		mPlacesTextView.setTextColor(mSelectedCategory == Category.PLACES ? accentColor : inactiveColor);
		
		mListener.onCategorySelected(mSelectedCategory);
	}
	
	public interface Listener
	{
		void onCategorySelected(Category aCategory);
	}
}
