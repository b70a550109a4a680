/*
 * Renders an HTML string into this text view. The markup is first rewritten so the tag handler
 * leaves list, item and anchor tags alone. Blockquote spans are then restyled, and plain URL spans
 * are swapped for clickable spans that report to linkClickHandler. setHtml(String) builds an image
 * getter and calls renderHtml, while the resource overload hands its id to renderHtmlResource. The
 * movement method is one static instance shared by all views.
 */
package com.quadedex.android.commons.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import unnamed.BaseHtmlView;
import unnamed.HtmlImageGetter;
import unnamed.LinkClickListener;
import unnamed.LinkMovement;
import unnamed.QuoteSpanConfig;
import unnamed.QuoteStyler;
import unnamed.ClickableUrlSpan;
import unnamed.SelectionListener;
import unnamed.StyledQuoteSpan;
import unnamed.TagHandler;

/**
 * HTML text view with:
 * - customized style of blockquotes
 * - a leading <HTML_TEXTVIEW_ESCAPED_PLACEHOLDER> tag
 * - escaped <ul>, <ol>, <li> and <a> tags
 */
public final class HtmlView extends BaseHtmlView {

   public LinkClickListener linkClickListener;

   /**
    * Passed to every ClickableUrlSpan created in setLinksClickable, so one handler serves all
    * links in the text.
    */
   public final SelectionListener linkClickHandler = new SelectionListener(2, this);

   public HtmlView(final Context context, final AttributeSet attrs) {
      super(context, attrs);
   }

   public void setOnLinkClickListener(final LinkClickListener onLinkClickListener) {
      linkClickListener = onLinkClickListener;
   }

   @Override
   public final void renderHtml(final String html, final Html.ImageGetter imageGetter) {
      final QuoteSpanConfig config = new QuoteSpanConfig();
      config.spanFactory = new QuoteStyler(6, this);
      // gapPx is static, so each render overwrites it for every QuoteSpanConfig; density is
      // rounded to whole pixels, e.g. 2.75 gives 3.
      QuoteSpanConfig.gapPx = Math.round(density);

      String processedHtml = html;
      if (processedHtml != null) {
         // The empty placeholder element is prepended, and the list, item and anchor tags are
         // renamed, so Html.fromHtml passes them to the TagHandler as unknown tags instead of
         // applying its own handling to them.
         processedHtml = "<HTML_TEXTVIEW_ESCAPED_PLACEHOLDER></HTML_TEXTVIEW_ESCAPED_PLACEHOLDER>".concat(processedHtml)
            //
            // prevent the TagHandler from handling the following tags which we don't want to influence:
            //

            // escape all <ul> tags so that they don't influence the output
            .replace("<ul", "<HTML_TEXTVIEW_ESCAPED_UL_TAG")
            .replace("</ul>", "</HTML_TEXTVIEW_ESCAPED_UL_TAG>")

            // escape all <ol> tags so that they don't influence the output
            .replace("<ol", "<HTML_TEXTVIEW_ESCAPED_OL_TAG")
            .replace("</ol>", "</HTML_TEXTVIEW_ESCAPED_OL_TAG>")

            // escape all <li> tags so that they don't influence the output
            .replace("<li", "<HTML_TEXTVIEW_ESCAPED_LI_TAG")
            .replace("</li>", "</HTML_TEXTVIEW_ESCAPED_LI_TAG>")

            // escape all <a> tags so that they don't influence the output
            .replace("<a", "<HTML_TEXTVIEW_ESCAPED_A_TAG")
            .replace("</a>", "</HTML_TEXTVIEW_ESCAPED_A_TAG>");
      }

      CharSequence text;
      // With trimNewlines set, trailing newline characters are removed one at a time, e.g.
      // "text\n\n" ends as "text"; the cast back to Spanned keeps the spans of the shorter
      // sequence.
      if (trimNewlines) {
         text = Html.fromHtml(processedHtml, imageGetter, new TagHandler(config));
         if (text != null) {
            while ((text.length() > 0) && (text.charAt(text.length() - 1) == '\n')) {
               text = (Spanned)text.subSequence(0, text.length() - 1);
            }
         }
      } else {
         text = Html.fromHtml(processedHtml, imageGetter, new TagHandler(config));
      }
      // The cast assumes fromHtml returned a Spannable. Each QuoteSpan is replaced in place by a
      // StyledQuoteSpan built from this view's stripe width, gap width, quote colour and
      // background, keeping the old start, end and flags.
      final Spannable sp = (Spannable)text;
      final QuoteSpan[] quotes = sp.getSpans(0, sp.length() - 1, QuoteSpan.class);
      for (final QuoteSpan span : quotes) {
         final int start = sp.getSpanStart(span);
         final int end = sp.getSpanEnd(span);
         final int flags = sp.getSpanFlags(span);
         sp.removeSpan(span);
         sp.setSpan(new StyledQuoteSpan(stripeWidth, gapWidth, quoteColor, backgroundColor), start, end, flags);
      }
      setText(text);
      // Created on the first render and reused by every HtmlView afterwards.
      if (LinkMovement.instance == null) {
         LinkMovement.instance = new LinkMovement();
      }
      setMovementMethod(LinkMovement.instance);
      // Runs after setText because it edits the spans of the text the view now holds.
      setLinksClickable(true, linkClickHandler);
   }

   @Override
   public void setHtml(final String html) {
      renderHtml(html, new HtmlImageGetter(getContext()));
   }

   @Override
   public void setHtml(final int resId) {
      renderHtmlResource(resId, new HtmlImageGetter(getContext()));
   }

   private void setLinksClickable(final boolean clickable, final SelectionListener onLinkClickHandler) {
      // Assumes getText returns a SpannableString. Each URLSpan that is not already a
      // ClickableUrlSpan is removed, and when clickable is true it is re-added over the same range
      // as a ClickableUrlSpan with flags 0. A second call therefore leaves existing clickable
      // spans untouched.
      final SpannableString current = (SpannableString)getText();

      final URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);

      if ((spans != null) && (spans.length != 0)) {
         for (final URLSpan span : spans) {
            if (!(span instanceof ClickableUrlSpan)) {
               final int start = current.getSpanStart(span);
               final int end = current.getSpanEnd(span);
               current.removeSpan(span);

               final String url = span.getURL();

               if (clickable) {
                  // replace with a ClickableUrlSpan
                  final ClickableUrlSpan clickableSpan = new ClickableUrlSpan(url, onLinkClickHandler);
                  current.setSpan(clickableSpan, start, end, 0);
               }
            }
         }
      }
   }
}
