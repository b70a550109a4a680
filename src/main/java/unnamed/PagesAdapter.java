/*
 * Serves a fixed array of cached pages to a ViewPager, using each page's view as its own item key.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public final class PagesAdapter extends PagerAdapter {
	public final PagerPage[] pages;

	public PagesAdapter(PagerPage[] pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return this.pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.pages[position].getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page keeps the removed view, so a later instantiateItem adds that same view again.
		container.removeView((View) object);
	}
}
