/*
 * Shows four category labels and keeps one selected, drawing it in the accent text colour and the
 * other three in the primary text colour. Each label's click goes through a per-category method
 * into selectCategory, which stores the choice, recolours all labels and notifies the listener. A
 * no-op listener gets the callbacks until setListener installs a real one, and that call resets
 * the selection to FRIENDS.
 */
package find.my.device.presentation.views.friends_category_selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import find.my.device.R;

public class FriendsCategorySelectorView extends ConstraintLayout
{
	public enum Category
	{
		FRIENDS,
		INCOMING,
		OUTGOING,
		CONTACTS
	}

	private Category mSelectedCategory = Category.FRIENDS;
	/**
	 * Starts as a no-op so that the selectCategory call made from init during construction has a
	 * listener to notify.
	 */
	private Listener mListener = new NoOpCategoryListener();

	private View mRoot;
	private TextView mFriendsTextView;
	private TextView mIncomingTextView;
	private TextView mOutgoingTextView;
	private TextView mContactsTextView;

	public FriendsCategorySelectorView(Context aContext)
	{
		super(aContext);
		
		init(aContext);
	}
	
	public FriendsCategorySelectorView(Context aContext, AttributeSet aAttributeSet)
	{
		super(aContext, aAttributeSet);
		
		init(aContext);
	}
	
	public FriendsCategorySelectorView(Context aContext, AttributeSet aAttributeSet, int aStyleId)
	{
		super(aContext, aAttributeSet, aStyleId);
		
		init(aContext);
	}
	
	public Category getSelectedCategory()
	{
		return mSelectedCategory;
	}
	
	/**
	 * Reselects FRIENDS after storing the listener, so the new listener gets an immediate FRIENDS
	 * callback and any earlier selection is dropped.
	 */
	public void setListener(Listener aListener)
	{
		mListener = aListener;
		
		selectCategory(Category.FRIENDS);
	}
	
	private void init(Context aContext)
	{
		// Inflating with this as parent attaches the labels to this view; all four lookups below
		// must succeed before selectCategory runs, since it writes to every label.
		mRoot = inflate(aContext, R.layout.view_friends_category_selector, this);
		
		mFriendsTextView = mRoot.findViewById(R.id.view_friends_category_selector_friends_text_view);
		mFriendsTextView.setOnClickListener(v -> selectFriends(v));
		
		mIncomingTextView = mRoot.findViewById(R.id.view_friends_category_selector_incoming_text_view);
		mIncomingTextView.setOnClickListener(v -> selectIncoming(v));

		mOutgoingTextView = mRoot.findViewById(R.id.view_friends_category_selector_outgoing_text_view);
		mOutgoingTextView.setOnClickListener(v -> selectOutgoing(v));
		
		mContactsTextView = mRoot.findViewById(R.id.view_friends_category_selector_contacts_text_view);
		mContactsTextView.setOnClickListener(v -> selectContacts(v));

		// The field already defaults to FRIENDS, but the labels get their colours only from this
		// call.
		selectCategory(Category.FRIENDS);
	}

	public void selectFriends(View aView)
	{
		selectCategory(Category.FRIENDS);
	}

	private void selectIncoming(View aView)
	{
		selectCategory(Category.INCOMING);
	}

	public void selectOutgoing(View aView)
	{
		selectCategory(Category.OUTGOING);
	}

	public void selectContacts(View aView)
	{
		selectCategory(Category.CONTACTS);
	}

	/**
	 * Every call recolours all four labels and fires the listener, even when aCategory is already
	 * selected; for example, tapping INCOMING twice reports INCOMING twice.
	 */
	private void selectCategory(Category aCategory)
	{
		mSelectedCategory = aCategory;
		
		int textAccentColor = getContext().getResources().getColor(R.color.text_accent);
		int textPrimaryColor = getContext().getResources().getColor(R.color.text_primary);
		mFriendsTextView.setTextColor(mSelectedCategory == Category.FRIENDS ? textAccentColor : textPrimaryColor);
		mIncomingTextView.setTextColor(mSelectedCategory == Category.INCOMING ? textAccentColor : textPrimaryColor);
		mOutgoingTextView.setTextColor(mSelectedCategory == Category.OUTGOING ? textAccentColor : textPrimaryColor);
		mContactsTextView.setTextColor(mSelectedCategory == Category.CONTACTS ? textAccentColor : textPrimaryColor);
		
		mListener.onCategorySelected(mSelectedCategory);
	}
	
	public interface Listener
	{
		void onCategorySelected(Category aCategory);
	}
}
