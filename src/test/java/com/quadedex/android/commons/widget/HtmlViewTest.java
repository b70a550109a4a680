/*
 * Checks, under Robolectric, how HtmlView renders HTML inside a real main activity. It covers the
 * pager's pages showing their text, lists becoming bullet or numbered items, and block quotes
 * becoming StyledQuoteSpan paragraphs. It also checks that links become ClickableUrlSpan, which
 * opens a view intent unless a link listener takes the click, that trailing newlines are trimmed
 * by default, and that img sources resolve as drawable names. render builds a fresh view for each
 * call and returns its text as Spanned.
 */
package com.quadedex.android.commons.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;

import androidx.viewpager.widget.ViewPager;

import com.quadedex.grayswitch.MainActivity;
import com.quadedex.grayswitch.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ClickableUrlSpan;
import unnamed.PagesAdapter;
import unnamed.StyledQuoteSpan;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewTest {
   /**
    * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
    */
   private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

   private Spanned render(final String html) {
      final HtmlView view = new HtmlView(activity, null);
      view.setHtml(html);
      return (Spanned)view.getText();
   }

   @Test
   public void pagesShowTheirHtmlAndLinksOpen() {
      final PagesAdapter adapter = (PagesAdapter)((ViewPager)activity.findViewById(R.id.view_pager)).getAdapter();
      // Page index 2 is the legal page and index 0 the info page, and both hold HtmlView views.
      final HtmlView legal = (HtmlView)adapter.pages[2].getView();
      assertTrue(legal.getText().toString().startsWith("Legal"));
      final HtmlView info = (HtmlView)adapter.pages[0].getView();
      final Spanned text = (Spanned)info.getText();
      assertTrue(text.toString().contains("1. a service with a notification"));
      assertEquals(4, text.getSpans(0, text.length(), BulletSpan.class).length);
      assertEquals(1, text.getSpans(0, text.length(), StyledQuoteSpan.class).length);
      final ClickableUrlSpan link = text.getSpans(0, text.length(), ClickableUrlSpan.class)[0];

      // With no listener set, clicking the first link starts a view activity for its URL.
      link.onClick(info);
      final Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals("https://developer.android.com/guide/topics/ui/accessibility", intent.getDataString());

      final List<String> clicked = new ArrayList<>();
      // Once a listener is set, it receives the URL instead and no activity starts, as the null
      // check below shows.
      info.setOnLinkClickListener(clicked::add);
      link.onClick(info);
      assertEquals("https://developer.android.com/guide/topics/ui/accessibility", clicked.get(0));
      assertNull(shadowOf(activity).getNextStartedActivity());
   }

   @Test
   public void listsQuotesLinksAndTrailingNewlines() {
      final Spanned text = render("<p>a</p><ul><li>one</li><li>two</li></ul><ol><li>first</li><li>second</li></ol>"
         + "<blockquote>quoted</blockquote><p><a href=\"https://example.org/\">link</a></p>");
      assertEquals(2, text.getSpans(0, text.length(), BulletSpan.class).length);
      // Ordered items get "1. " and "2. " from the running counter, each on its own line.
      assertTrue(text.toString().contains("1. first\n2. second\n"));
      assertEquals(2, text.getSpans(0, text.length(), LeadingMarginSpan.Standard.class).length);
      final StyledQuoteSpan quote = text.getSpans(0, text.length(), StyledQuoteSpan.class)[0];
      assertEquals("quoted", text.subSequence(text.getSpanStart(quote), text.getSpanEnd(quote)).toString().trim());
      // The quote is a paragraph span that takes the place of the platform QuoteSpan rather than
      // sitting beside it.
      assertEquals(Spanned.SPAN_PARAGRAPH, text.getSpanFlags(quote));
      assertEquals(0, text.getSpans(0, text.length(), QuoteSpan.class).length);
      final URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
      assertEquals(1, links.length);
      assertTrue(links[0] instanceof ClickableUrlSpan);
      assertEquals("https://example.org/", links[0].getURL());
      assertEquals("link", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
      assertEquals(0, text.getSpanFlags(links[0]));
      assertFalse(text.toString().endsWith("\n"));

      final HtmlView view = new HtmlView(activity, null);
      // Turning trimNewlines off keeps the paragraph's final line break, which the default setting
      // strips.
      view.trimNewlines = false;
      view.setHtml("<p>kept</p>");
      assertTrue(view.getText().toString().endsWith("\n"));
   }

   @Test
   public void imagesAreDrawablesByName() {
      final Spanned text = render("<img src=\"grayswitch_info_48dp\">");
      final ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
      assertNotNull(image.getDrawable());
      // The image is bounded to the drawable's own intrinsic width, so its width is not scaled.
      assertEquals(activity.getDrawable(R.drawable.grayswitch_info_48dp).getIntrinsicWidth(), image.getDrawable().getBounds().width());
   }
}
