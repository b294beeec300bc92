/*
 * Builds a Material chip group with one chip per model, plus an optional header chip in front for
 * an edit or add action. setModelList creates a ModelChipHolder for each model, which builds the
 * chip, wires its toggle and starts a Glide icon load into a ChipIconTarget. Checked state lives
 * in each holder's checked flag, which the click handler, setCheckedModelList and the checked and
 * unchecked queries all read or write.
 */
package find.my.device.presentation.views.model_chip_group;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;

import find.my.device.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.chip.ChipGroup;

public class ModelChipGroup<M extends IChipModel> extends ChipGroup
{
	public static final int HEADER_EDIT = 1;
	public static final int HEADER_ADD = 2;
	
	/**
	 * Read when each holder is built, so setCheckable affects only chips created by a later
	 * setModelList.
	 */
	private boolean mIsCheckable = true;
	private List<M> mModelList = new ArrayList<>();
	private List<ModelChipHolder> mModelChipList = new ArrayList<>();

	public OnHeaderListener mOnHeaderListener = null;
	public OnClickListener<M> mOnClickListener = null;
	
	public ModelChipGroup(Context aContext)
	{
		super(aContext);
	}
	
	public ModelChipGroup(Context aContext, AttributeSet aAttributeSet)
	{
		super(aContext, aAttributeSet);
	}
	
	public ModelChipGroup(Context aContext, AttributeSet aAttributeSet, int aDefStyle)
	{
		super(aContext, aAttributeSet, aDefStyle);
	}

	public void setCheckable(boolean aIsCheckable)
	{
		mIsCheckable = aIsCheckable;
	}

	public List<M> getCheckedModelList()
	{
		ArrayList<M> list = new ArrayList<M>();
		for (ModelChipHolder holder : mModelChipList)
		{
			if (holder.checked)
			{
				list.add(holder.model);
			}
		}
		return list;
	}

	public List<M> getUncheckedModelList()
	{
		ArrayList<M> list = new ArrayList<M>();
		for (ModelChipHolder holder : mModelChipList)
		{
			if (!holder.checked)
			{
				list.add(holder.model);
			}
		}
		return list;
	}

	/**
	 * Matches by getUniqueId and only ever checks chips: with ids 3 and 7 passed and chips for 3,
	 * 5 and 7, chips 3 and 7 become checked and chip 5 keeps its state. The click listener is not
	 * called.
	 */
	public void setCheckedModelList(List<M> aCheckedModelList)
	{
		List<Long> uniqueModels = new ArrayList<>();
		for (M item : aCheckedModelList) {
			uniqueModels.add(item.getUniqueId());
		}

		for (ModelChipHolder holder : mModelChipList)
		{
			if (uniqueModels.contains(holder.model.getUniqueId())) {
				holder.checked = true;
				holder.chip.setChecked(holder.checked);
				holder.chip.setChipBackgroundColorResource(holder.checked ? R.color.accent : R.color.inactive);
			}
		}
	}

	public void setModelList(List<M> aModelList)
	{
		// removeAllViews also drops any header chip, so showHeaderChip must be called again after
		// each setModelList.
		removeAllViews();
		mModelList.clear();
		mModelChipList.clear();
		mModelList.addAll(aModelList);

		for (M model : mModelList)
		{
			ModelChipHolder holder = new ModelChipHolder(model);
			mModelChipList.add(holder);
			addView(holder.chip);
		}
	}
	
	/**
	 * Inserts at index 0 so the header sits before the model chips; each call adds another header
	 * while replacing the one shared header listener.
	 */
	public void showHeaderChip(int aType, OnHeaderListener aOnHeaderListener)
	{
		HeaderChipHolder header = new HeaderChipHolder(aType);
		addView(header.chip, 0);
		
		mOnHeaderListener = aOnHeaderListener;
	}

	/**
	 * Overloads rather than overrides View.setOnClickListener, since the parameter is this class's
	 * own listener type.
	 */
	public void setOnClickListener(OnClickListener<M> aOnClickListener)
	{
		mOnClickListener = aOnClickListener;
	}
	
	public final class ModelChipHolder
	{
		public final ModelChipGroup<M> modelChipGroup = ModelChipGroup.this;
		public boolean checked = false;
		public Chip chip;
		public final M model;
		
		public ModelChipHolder(M model)
		{
			this.model = model;
			this.chip = new Chip(getContext(), null);
			chip.setText(model.getTitle());
			chip.setCheckable(mIsCheckable);
			chip.setChipBackgroundColorResource(R.color.inactive);
			// Non-checkable chips get no click handler, so mOnClickListener is never called for
			// them.
			chip.setOnClickListener(mIsCheckable ? view -> {
				checked = !checked;
				chip.setChecked(checked);
				chip.setChipBackgroundColorResource(checked ? R.color.accent : R.color.inactive);
				if (mOnClickListener != null)
				{
					mOnClickListener.click(model, checked);
				}
			} : null);

			Glide.with(getContext()).asBitmap()
					.placeholder(R.color.inactive_dark)
					.load(model.getIconUrl())
					.into(new ChipIconTarget(this));
		}
	}
	
	public final class HeaderChipHolder
	{
		public final ModelChipGroup<M> modelChipGroup = ModelChipGroup.this;
		public Chip chip;
		
		public HeaderChipHolder(int aType)
		{
			this.chip = new Chip(getContext(), null);
			// Any type other than HEADER_EDIT gets the add text and the plus icon.
			chip.setText(getContext().getString(aType == ModelChipGroup.HEADER_EDIT ? R.string.item_edit_chip : R.string.item_add_chip));
			chip.setCheckable(false);
			chip.setChipBackgroundColorResource(R.color.inactive);
			chip.setOnClickListener(view -> {
				if (mOnHeaderListener != null)
				{
					mOnHeaderListener.click();
				}
			});
			chip.setChipIconResource(aType == ModelChipGroup.HEADER_EDIT ? R.drawable.ic_settings : R.drawable.ic_plus);
			// SRC_IN recolours the icon's opaque pixels with the accent colour.
			chip.getChipIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.accent), PorterDuff.Mode.SRC_IN);	
		}
	}
	
	public interface OnHeaderListener
	{
		public void click();
	}
	
	public interface OnClickListener<M>
	{
		public void click(M aModel, boolean aChecked);
	}
}
