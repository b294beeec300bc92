/*
 * Listener that ignores every selection; MapCategorySelectorView's default until setListener is
 * called.
 */
package find.my.device.presentation.views.map_category_selector;

public final class NoOpMapCategoryListener implements MapCategorySelectorView.Listener
{
	@Override
	public void onCategorySelected(MapCategorySelectorView.Category aCategory)
	{	
	}
}
