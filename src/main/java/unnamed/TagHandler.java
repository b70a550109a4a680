/*
 * Adds bullet, numbered-item and link spans for the escaped tag names that Html hands to its tag
 * handler. handleTag is used only at the placeholder tag, where it installs this filter as the
 * reader's content handler. From then on, startElement and endElement see every element. They
 * handle the three escaped kinds themselves, using stacks of open lists, start offsets and hrefs,
 * and forward every other element to the saved Html handler.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

import java.util.ArrayDeque;

/**
 * Renders the escaped list and link tags. At the leading placeholder tag it puts itself in
 * front of the parser's content handler, so it sees the tags with their attributes; all other
 * events go on to Html's own handler.
 */
public final class TagHandler extends XMLFilterImpl implements Html.TagHandler {
	public final QuoteSpanConfig config;
	public Editable output;
	/** Per open list: 0 for a bullet list, else the next item's number. */
	public final ArrayDeque<int[]> lists = new ArrayDeque<>();
	public final ArrayDeque<Integer> starts = new ArrayDeque<>();
	public final ArrayDeque<String> hrefs = new ArrayDeque<>();

	public TagHandler(QuoteSpanConfig config) {
		this.config = config;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// The null check makes the splice happen once; after it, getContentHandler holds Html's
		// own handler.
		if (opening && getContentHandler() == null && tag.equalsIgnoreCase("HTML_TEXTVIEW_ESCAPED_PLACEHOLDER")) {
			this.output = output;
			setContentHandler(xmlReader.getContentHandler());
			xmlReader.setContentHandler(this);
		}
	}

	private void newLine() {
		// Adds a break only when there is text and it does not already end in one, so this method
		// never adds a second break in a row.
		if (this.output.length() > 0 && this.output.charAt(this.output.length() - 1) != '\n') {
			this.output.append('\n');
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		String tag = localName.toUpperCase();
		if (tag.equals("HTML_TEXTVIEW_ESCAPED_UL_TAG") || tag.equals("HTML_TEXTVIEW_ESCAPED_OL_TAG")) {
			newLine();
			this.lists.push(new int[] {tag.equals("HTML_TEXTVIEW_ESCAPED_OL_TAG") ? 1 : 0});
		} else if (tag.equals("HTML_TEXTVIEW_ESCAPED_LI_TAG")) {
			newLine();
			// Items and links share one start stack and each end tag pops it, so the escaped tags
			// must nest properly.
			this.starts.push(this.output.length());
			int[] list = this.lists.peek();
			if (list != null && list[0] > 0) {
				// A numbered list prints its counter and advances it; for example, the second item
				// of an ordered list gets "2. ".
				this.output.append(String.valueOf(list[0]++)).append(". ");
			}
		} else if (tag.equals("HTML_TEXTVIEW_ESCAPED_A_TAG")) {
			this.starts.push(this.output.length());
			this.hrefs.push(String.valueOf(atts.getValue("href")));
		} else {
			super.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = localName.toUpperCase();
		if (tag.equals("HTML_TEXTVIEW_ESCAPED_UL_TAG") || tag.equals("HTML_TEXTVIEW_ESCAPED_OL_TAG")) {
			this.lists.poll();
			newLine();
		} else if (tag.equals("HTML_TEXTVIEW_ESCAPED_LI_TAG")) {
			int[] list = this.lists.peek();
			// The span type follows the innermost list still open when the item closes.
			Object span = list != null && list[0] > 0 ? this.config.spanFactory.createNumberSpan() : this.config.spanFactory.createBulletSpan();
			newLine();
			this.output.setSpan(span, this.starts.pop(), this.output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (tag.equals("HTML_TEXTVIEW_ESCAPED_A_TAG")) {
			this.output.setSpan(new URLSpan(this.hrefs.pop()), this.starts.pop(), this.output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			super.endElement(uri, localName, qName);
		}
	}
}
