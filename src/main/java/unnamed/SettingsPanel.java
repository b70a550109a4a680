/*
 * Builds the settings page in code: six switches and then a list of launchable apps in a padded
 * column inside a scroll view. refresh copies stored preferences and the live grayscale state into
 * the widgets, and a tap on the list rewrites excluded_apps from the checked rows. Rows are
 * matched to apps by index, so packages and the adapter's labels must keep the same order.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import com.quadedex.android.commons.widget.AutoHeightListView;
import com.quadedex.grayswitch.MainActivity;
import com.quadedex.grayswitch.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The settings page: the switches and the list of launchable apps whose checks are the excluded
 * apps.
 */
public final class SettingsPanel extends ScrollView implements MainPagerController, AdapterView.OnItemClickListener {
	public final ServiceGate serviceGate;
	public final PreferenceStore preferenceStore;
	public final SwitchCompat serviceSwitch;
	public final SwitchCompat infoToastsSwitch;
	public final SwitchCompat batteryModeSwitch;
	public final SwitchCompat chargingSwitch;
	public final SwitchCompat timeModeSwitch;
	public final SwitchCompat excludeAppsSwitch;
	public final AutoHeightListView appList;
	public final List<String> packages = new ArrayList<>();

	public SettingsPanel(MainActivity activity) {
		super(activity);
		this.serviceGate = new ServiceGate(activity.contextHelper);
		this.preferenceStore = activity.autoModeState.preferences;
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		// Sixteen density units: 24 px at density 1.5, 48 px at 3.0.
		int padding = Math.round(16 * getResources().getDisplayMetrics().density);
		column.setPadding(padding, padding, padding, padding);
		addView(column);
		// Each switch gets a number, 0 to 5 in display order, which its CheckedChangeHandler
		// receives.
		this.serviceSwitch = addSwitch(column, R.string.settings_grayscale, 0);
		this.infoToastsSwitch = addSwitch(column, R.string.settings_info_toasts, 1);
		this.batteryModeSwitch = addSwitch(column, R.string.settings_battery_mode, 2);
		this.chargingSwitch = addSwitch(column, R.string.settings_turn_off_while_charging, 3);
		this.timeModeSwitch = addSwitch(column, R.string.settings_time_mode, 4);
		this.excludeAppsSwitch = addSwitch(column, R.string.settings_exclude_apps, 5);

		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> launchables = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		// Sorting by label comes before deduplication, so an app with several launcher activities
		// keeps the label that sorts first.
		Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(pm));
		List<CharSequence> labels = new ArrayList<>();
		for (ResolveInfo info : launchables) {
			// Adding to packages and labels only together keeps one row per package and the two
			// lists aligned.
			if (!this.packages.contains(info.activityInfo.packageName)) {
				this.packages.add(info.activityInfo.packageName);
				labels.add(info.loadLabel(pm));
			}
		}
		this.appList = new AutoHeightListView(activity, null);
		// Multiple-choice mode keeps a checked flag per row, which refresh sets and onItemClick
		// reads back.
		this.appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.appList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, labels));
		this.appList.setOnItemClickListener(this);
		column.addView(this.appList);
		// Must follow the list's creation, since refresh sets row checks on it.
		refresh();
	}

	private SwitchCompat addSwitch(LinearLayout column, int textId, int kind) {
		SwitchCompat switchCompat = new SwitchCompat(getContext());
		switchCompat.setText(textId);
		switchCompat.setOnCheckedChangeListener(new CheckedChangeHandler(this, kind));
		column.addView(switchCompat);
		return switchCompat;
	}

	@Override
	public void refresh() {
		// setChecked calls a switch's listener when its state changes, so a refresh can reach the
		// CheckedChangeHandlers.
		SharedPreferences prefs = this.preferenceStore.getPreferences();
		// Shows the live secure setting rather than the stored grayscale_enabled preference, so it
		// can differ from the last saved choice.
		this.serviceSwitch.setChecked(this.serviceGate.isChecked());
		this.infoToastsSwitch.setChecked(prefs.getBoolean("showInfoToasts", true));
		this.batteryModeSwitch.setChecked(this.preferenceStore.isAutoBatteryMode());
		this.chargingSwitch.setChecked(prefs.getBoolean("autoBatteryMode_turnOffWhileCharging_enabled", true));
		this.timeModeSwitch.setChecked(this.preferenceStore.isAutoTimeMode());
		this.excludeAppsSwitch.setChecked(this.preferenceStore.isGrayscaleOnConfig());
		// An absent set counts as empty and leaves every row unchecked.
		Set<String> excluded = prefs.getStringSet("excluded_apps", Collections.<String>emptySet());
		for (int i = 0; i < this.packages.size(); i++) {
			this.appList.setItemChecked(i, excluded.contains(this.packages.get(i)));
		}
	}

	/**
	 * A tap on an app stores the checked apps as excluded_apps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The set is rebuilt from all checked rows, so the tapped position itself is not needed.
		Set<String> excluded = new HashSet<>();
		for (int i = 0; i < this.packages.size(); i++) {
			if (this.appList.isItemChecked(i)) {
				excluded.add(this.packages.get(i));
			}
		}
		this.preferenceStore.getPreferences().edit().putStringSet("excluded_apps", excluded).apply();
		// Reschedules the job and dispatches config_changed to every live DisposableBag.
		this.preferenceStore.refresh();
	}
}
