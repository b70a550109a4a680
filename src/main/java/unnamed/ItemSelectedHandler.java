/*
 * Maps a tapped bottom-navigation item to a pager page and always reports the selection as
 * handled.
 */
package unnamed;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarView;
import com.quadedex.grayswitch.R;

/**
 * Shows the page of the tapped bottom-navigation item.
 */
public final class ItemSelectedHandler implements NavigationBarView.OnItemSelectedListener {
	public final int kind;
	public final ViewPager pager;

	public ItemSelectedHandler(int kind, ViewPager pager) {
		this.kind = kind;
		this.pager = pager;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Info gives page 0 and settings page 1; any other id falls through to page 2.
		this.pager.setCurrentItem(id == R.id.navigation_info ? 0 : id == R.id.navigation_settings ? 1 : 2);
		return true;
	}
}
