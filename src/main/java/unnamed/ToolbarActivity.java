/*
 * Builds the activity's toolbar, pager and bottom navigation around a single content container
 * during onCreate. The layout-id setContentView and setActionBar both throw, and content goes
 * through setContentView(View), which swaps the one child of the container. onCreate requires the
 * instance to be a MainActivity and sets that activity's buttons, helpers and navigation fields.
 * Title changes also update the toolbar's own title view, and the disposables are closed when the
 * activity is destroyed.
 */
package unnamed;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadedex.android.commons.layout.SingleChildLayout;
import com.quadedex.grayswitch.MainActivity;
import com.quadedex.grayswitch.R;

public abstract class ToolbarActivity extends ThemedActivityBase {
	public static final int NO_FLAGS = 0;

	public final AppHelper contextHelper = new AppHelper(this);
	public SingleChildLayout childLayout;
	public TextView titleView;
	public ImageButton backButton;
	public ImageView iconView;
	public ViewGroup toolbarButtonContainer;

	final public DisposableBag disposables = new DisposableBag();

	@Override
	public final ActionBar getActionBar() {
		// we don't support ActionBar
		return null;
	}
	
	/**
	 * @param resId the drawable resource id
	 * @return the added ImageButton
	 */
	public final ImageButton addToolbarButton(int resId, ActionClickListener onClickListener) {
		// Each call appends one button after those already in the toolbar container, so buttons
		// appear in call order.
		ImageButton toolbarButton = new ImageButton(this);
		toolbarButton.setImageDrawable(DrawableLoader.load(this.contextHelper.context, resId));
		TypedValue outValue = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
		toolbarButton.setBackgroundResource(outValue.resourceId);
		// Sets only the left padding, to 10 density units; at density 2.5 that is 25 pixels.
		toolbarButton.setPadding((int) (this.contextHelper.context.getResources().getDisplayMetrics().density * 10.0F), //
				toolbarButton.getPaddingTop(), //
				toolbarButton.getPaddingRight(), //
				toolbarButton.getPaddingBottom()//
		);
		toolbarButton.setOnClickListener(onClickListener);
		toolbarButtonContainer.addView(toolbarButton);
		return toolbarButton;
	}

	@Override
	public final void setActionBar(Toolbar actionBarToolbar) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Use {@link #setContentView(View)} instead.
	 */
	@Override
	public final void setContentView(int layoutResID) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The cast throws ClassCastException unless this activity is a MainActivity.
		final MainActivity activity = (MainActivity) this;
		final AppHelper helper = activity.contextHelper;
		final Context context = helper.context;
		final Configuration configuration = context.getResources().getConfiguration();
		// cap the font scale at 1.15
		if (configuration.fontScale > 1.15F) {
			Log.w("GraySwitch", "Fonts are too big [fontScale=" + configuration.fontScale + "]. Scaling down to [fontScale=1.15]...");
			configuration.fontScale = 1.15F;
			try {
				final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				helper.getDisplay().getMetrics(metrics);
				// With fontScale 1.3 capped to 1.15 and density 2.0, scaledDensity becomes 2.3,
				// which shrinks text sized in scaled units.
				metrics.scaledDensity = configuration.fontScale * metrics.density;
				context.getResources().updateConfiguration(configuration, metrics);
			} catch (IllegalStateException ex) {
				Log.e("GraySwitch", ex.getClass().getName() + ": " + ex.getMessage());
			}
		}
		final SettingsStore appSettings = activity.autoModeState;
		// The dark theme must be set before super.onCreate inflates any views, or they keep the
		// default theme.
		if (appSettings.themeSettings.isDarkMode()) {
			activity.setTheme(R.style.AppThemeDark);
		}
		super.onCreate(savedInstanceState);

		// Calls the base version directly because this class's own layout-id overload throws.
		super.setContentView(R.layout.activity_base);
		final ViewGroup windowContentView = (ViewGroup) this.getWindow().getDecorView();
		this.childLayout = windowContentView.findViewById(R.id.layout_container);

		final Toolbar toolbar = windowContentView.findViewById(R.id.toolbar);
		this.titleView = windowContentView.findViewById(R.id.toolbar_title);
		this.iconView = windowContentView.findViewById(R.id.toolbar_icon);
		final Drawable icon;
		{
			// The launcher icon is resolved from the starting intent; when no activity resolves,
			// the icon view is hidden.
			final PackageManager pm = getPackageManager();
			final ResolveInfo info = pm.resolveActivity(getIntent(), 0);
			icon = info == null ? null : info.loadIcon(pm);
			this.iconView.setImageDrawable(icon);
			this.iconView.setVisibility(icon == null ? View.GONE :  View.VISIBLE);
		}
		this.backButton = windowContentView.findViewById(R.id.toolbar_back_button);
		this.backButton.setOnClickListener(new IndexedClickListener(3, this));
		this.backButton.setVisibility(View.GONE);
		this.titleView.setText(this.getTitle());
		this.toolbarButtonContainer = windowContentView.findViewById(R.id.more_toolbar_buttons);

		this.childLayout.removeAllViewsInLayout();

		final SingleChildLayout contentLayout = this.childLayout;
		// Builds a title such as the app label, a space and the version name, falling back to
		// "n/a" when the package info is missing.
		final StringBuilder title = new StringBuilder().append(helper.getAppLabel()).append(" ");
		String versionName = "n/a";
		try {
			versionName = context.getPackageManager().getPackageInfo(helper.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
			// keep the placeholder version name
		}
		activity.setTitle(title.append(versionName).toString());

		final ActivityManager.TaskDescription taskDescription;
		// Older releases need a bitmap icon, so a vector drawable is drawn onto a bitmap of its
		// intrinsic size; any other drawable type throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			taskDescription = TaskDescriptionFactory.createDefault();
		} else {
			final Drawable taskIcon = DrawableLoader.load(context, R.drawable.grayswitch_info_48dp);
			final Bitmap bitmap;
			if (taskIcon instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) taskIcon).getBitmap();
			} else {
				if (!(taskIcon instanceof VectorDrawable)) {
					throw new IllegalArgumentException("unsupported drawable type");
				}
				final VectorDrawable vectorDrawable = (VectorDrawable) taskIcon;
				bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmap);
				vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				vectorDrawable.draw(canvas);
			}
			taskDescription = new ActivityManager.TaskDescription(null, bitmap, 0);
		}
		activity.setTaskDescription(taskDescription);

		final Drawable closeIcon = DrawableLoader.load(context, R.drawable.ic_close_white_24dp);
		activity.backButton.setImageDrawable(closeIcon);
		// The back button hidden above is shown again here with a close icon.
		activity.backButton.setVisibility(View.VISIBLE);
		activity.leftButton = activity.addToolbarButton(R.drawable.ic_share_white_24dp, new ActionClickListener(activity, 0));
		activity.leftButton.setContentDescription(activity.getString(R.string.button_label_share));
		activity.leftButton.setVisibility(View.GONE);
		activity.rightButton = activity.addToolbarButton(R.drawable.ic_favorite_border_white_24dp, new ActionClickListener(activity, 1));
		activity.rightButton.setContentDescription(activity.getString(R.string.button_label_playstore));
		activity.rightButton.setVisibility(View.GONE);

		// Inflates the main layout directly into the content container, bypassing
		// setContentView(View).
		final View view = activity.getLayoutInflater().inflate(R.layout.activity_main, contentLayout);
		final ViewPager pager = view.findViewById(R.id.view_pager);
		activity.activityHelper = new ActivityHelper(helper);
		// Three pages, each built by a factory given its index 0 to 2, feed the pager adapter.
		final PagerPage[] pages = new PagerPage[3];
		final PageViewFactory firstPage = new PageViewFactory(activity, 0);
		pages[0] = new PagerPage(firstPage);
		final PageViewFactory secondPage = new PageViewFactory(activity, 1);
		pages[1] = new PagerPage(secondPage);
		final PageViewFactory thirdPage = new PageViewFactory(activity, 2);
		pages[2] = new PagerPage(thirdPage);
		pager.setAdapter(new PagesAdapter(pages));
		activity.bottomNav = view.findViewById(R.id.navigation);
		final PageChangeListener pageChangeListener = new PageChangeListener(activity);
		pager.addOnPageChangeListener(pageChangeListener);
		activity.bottomNav.setOnItemSelectedListener(new ItemSelectedHandler(3, pager));
		// When the settings ask for it, selecting the settings tab lets the navigation listener
		// move the pager there.
		if (appSettings.shouldOpenSettings()) {
			activity.bottomNav.setSelectedItemId(R.id.navigation_settings);
		}
	}
	
	@Override
	public final void setTitle(CharSequence title) {
		super.setTitle(title);
		// Relies on titleView found in onCreate, so calling this earlier throws a
		// NullPointerException.
		this.titleView.setText(title);
	}
	
	@Override
	public final void setTitle(int titleId) {
		super.setTitle(titleId);
		this.titleView.setText(titleId);
	}
	
	@Override
	public final void setContentView(View view) {
		this.childLayout.removeAllViewsInLayout();
		this.childLayout.addView(view);
	}

	@Override
	public final void onDestroy() {
		// Disposables close before the base teardown runs.
		this.disposables.close();
		super.onDestroy();
	}
}
