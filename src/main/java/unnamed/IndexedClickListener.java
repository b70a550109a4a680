package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Kind 3: the toolbar close button, which acts as back.
 */
public final class IndexedClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public IndexedClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		((Activity) this.target).onBackPressed();
	}
}
