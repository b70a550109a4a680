/*
 * Keeps the bottom navigation in step with swipes by checking the menu item whose index equals the
 * selected page position.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.quadedex.grayswitch.MainActivity;

/**
 * Checks the bottom-navigation item of the page swiped to.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	public final MainActivity activity;

	public PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.bottomNav.getMenu().getItem(position).setChecked(true);
	}
}
