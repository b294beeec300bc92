package find.my.device.presentation.views.model_chip_group;

import com.bumptech.glide.request.target.CustomTarget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

/**
 * Places a loaded bitmap as the chip's icon; load failures leave the icon unchanged.
 */
public final class ChipIconTarget extends CustomTarget<Bitmap>
{
	public final ModelChipGroup.ModelChipHolder holder;

	public ChipIconTarget(ModelChipGroup.ModelChipHolder holder)
	{
		super();
		this.holder = holder;
	}

	@Override
	public void h(Drawable aErrorDrawable)
	{
	}

	@Override
	public void b(Object aResource)
	{
		Bitmap bitmap = (Bitmap)aResource;

		RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(holder.chip.getResources(), bitmap);
		// Crop the loaded icon to a circle
		drawable.k = true;
		drawable.j = true;
		BitmapShader shader = drawable.e;
		Paint paint = drawable.d;
		// Corner radius of half the shorter side; with a 64x48 bitmap that is 24, giving a circle
		// of diameter 48.
		drawable.g = Math.min(drawable.m, drawable.l) / 2;
		paint.setShader(shader);
		drawable.invalidateSelf();

		holder.chip.setChipIcon(drawable);
	}
}
