/*
 * Wraps another font callback so that a retrieved typeface is first applied to a stored text paint
 * and then forwarded with its original arguments. Failures skip the paint and are only forwarded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * @see FontApplier
 */
public final class TypefaceApplyCallback extends ContainerUtils {
	public final ContainerUtils delegate;
	public final FontApplier fontApplier;
	public final Context appContext;
	public final TextPaint textPaint;
	
	public TypefaceApplyCallback(final FontApplier fontApplier, final Context appContext, final TextPaint textPaint, final ContainerUtils delegate) {
		this.fontApplier = fontApplier;
		this.appContext = appContext;
		this.textPaint = textPaint;
		this.delegate = delegate;
	}

	@Override
	public final void onFontRetrievalFailed(final int reason) {
		this.delegate.onFontRetrievalFailed(reason);
	}

	@Override
	public final void onFontRetrieved(final Typeface typeface, final boolean fromProvider) {
		// Applying before forwarding means the delegate sees the paint already updated.
		this.fontApplier.apply(this.appContext, this.textPaint, typeface);
		this.delegate.onFontRetrieved(typeface, fromProvider);
	}
	 
}
