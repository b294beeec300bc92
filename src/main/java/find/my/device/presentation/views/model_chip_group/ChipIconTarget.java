/*
 * Glide target for one model chip: a loaded bitmap is cropped to a circle and set as that chip's
 * icon, while a failed load is ignored.
 */
package find.my.device.presentation.views.model_chip_group;

import com.bumptech.glide.request.target.CustomTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public final class ChipIconTarget extends CustomTarget<Bitmap>
{
	public final ModelChipGroup.ModelChipHolder holder;

	public ChipIconTarget(ModelChipGroup.ModelChipHolder holder)
	{
		super();
		this.holder = holder;
	}

	@Override
	public void onLoadFailed(Drawable aErrorDrawable)
	{
	}

	@Override
	public void onResourceReady(Object aResource)
	{
		Bitmap bitmap = (Bitmap)aResource;

		// Passing the chip's resources gives the drawable the chip's display density.
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(holder.chip.getResources(), bitmap);
		// Crop the loaded icon to a circle
		drawable.setCircular(true);

		holder.chip.setChipIcon(drawable);
	}
}
