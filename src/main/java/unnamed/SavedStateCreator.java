/*
 * Parcelable creator that rebuilds CheckedSavedState from a parcel and sizes arrays of it; every
 * kind behaves the same.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator<CheckedSavedState> {
	public final int kind;

	public SavedStateCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public CheckedSavedState createFromParcel(Parcel parcel) {
		return new CheckedSavedState(parcel);
	}

	@Override
	public CheckedSavedState[] newArray(int size) {
		return new CheckedSavedState[size];
	}
}
