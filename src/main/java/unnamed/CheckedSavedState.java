/*
 * Saved view state that adds one checked flag to the base state. The flag is written to the parcel
 * as a single byte, 1 or 0, after the superclass data, and it is read back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {
	public boolean checked;
	public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(2);

	public CheckedSavedState(Parcel parcel) {
		super(parcel);
		this.checked = parcel.readByte() != 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
		parcel.writeByte((byte) (this.checked ? 1 : 0));
	}
}
