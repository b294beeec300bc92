/*
 * Listener that ignores every selection; FriendsCategorySelectorView uses it until a real listener
 * is set.
 */
package find.my.device.presentation.views.friends_category_selector;

public final class NoOpCategoryListener implements FriendsCategorySelectorView.Listener
{
	@Override
	public void onCategorySelected(FriendsCategorySelectorView.Category aCategory)
	{
	}
}
