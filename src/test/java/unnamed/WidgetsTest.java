/*
 * Robolectric unit tests that build the classes directly and check them through assertions. They
 * cover a layout that accepts one filling child, a list that sizes itself to its rows,
 * SimpleArrayMap's hashing, pooling, shrinking and stale-count checks, and the chain of
 * data-binding mappers. Each test stands alone; the only shared state is the application used as a
 * Context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quadedex.android.commons.layout.SingleChildLayout;
import com.quadedex.android.commons.widget.AutoHeightListView;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void singleChildLayoutHoldsOneFillingChild() {
		final SingleChildLayout layout = new SingleChildLayout(app, null);
		final View child = new View(app);
		// Adding the child with no layout params gives it MATCH_PARENT in both directions.
		layout.addView(child);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, child.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, child.getLayoutParams().height);
		// Every addView overload is checked, so none can be used to add a second child.
		assertThrows(IllegalStateException.class, () -> layout.addView(new View(app)));
		assertThrows(IllegalStateException.class, () -> layout.addView(new View(app), 0));
		assertThrows(IllegalStateException.class, () -> layout.addView(new View(app), 5, 5));
		assertThrows(IllegalStateException.class, () -> layout.addView(new View(app), new ViewGroup.LayoutParams(5, 5)));
		layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		// The child's position is relative to the parent, so laying the parent out at
		// (10,20)-(110,80) puts the child at (0,0), sized 100x60 like the frame.
		layout.layout(10, 20, 110, 80);
		assertEquals(0, child.getLeft());
		assertEquals(0, child.getTop());
		assertEquals(100, child.getWidth());
		assertEquals(60, child.getHeight());
	}

	@Test
	public void autoHeightListViewTakesItsContentHeight() {
		final AutoHeightListView list = new AutoHeightListView(app, null);
		list.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		final int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
		// The exact height of 10 is ignored. The measured height is the full height of the three
		// rows, which must exceed 30.
		list.measure(width, MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
		final int content = list.getMeasuredHeight();
		assertTrue(content > 3 * 10);
		// An AT_MOST limit of 5000 gives the same height, so the content height is not stretched
		// to the limit.
		list.measure(width, MeasureSpec.makeMeasureSpec(5000, MeasureSpec.AT_MOST));
		assertEquals(content, list.getMeasuredHeight());
	}

	@Test
	public void simpleArrayMapKeepsEntriesByHash() {
		final SimpleArrayMap<String, Integer> map = new SimpleArrayMap<>();
		assertEquals("{}", map.toString());
		// "Aa" and "BB" share a hash
		map.put("Aa", 1);
		map.put("BB", 2);
		// A null key is allowed and is stored like any other key.
		map.put(null, 0);
		assertEquals(Integer.valueOf(1), map.get("Aa"));
		assertEquals(Integer.valueOf(2), map.get("BB"));
		assertEquals(Integer.valueOf(0), map.get(null));
		assertTrue(map.containsKey(null));
		assertTrue(map.containsValue(2));
		assertFalse(map.containsValue(3));
		// Putting an existing key replaces its value and returns the old one, 2, without changing
		// the size.
		assertEquals(Integer.valueOf(2), map.put("BB", 22));
		assertEquals(3, map.size());
		// Three entries fit in the first capacity of four.
		assertEquals(4, map.hashes.length);

		// growth 4 -> 8 -> 12, and equality with another map and a java.util.Map
		for (int i = 0; i < 6; i++) {
			map.put("k" + i, i);
		}
		// There are 3 + 6 = 9 entries, which fit in a capacity of 12 after growing from 8.
		assertEquals(12, map.hashes.length);
		final HashMap<String, Integer> plain = new HashMap<>();
		final SimpleArrayMap<String, Integer> copy = new SimpleArrayMap<>();
		for (int i = 0; i < map.size(); i++) {
			plain.put(map.keyAt(i), map.valueAt(i));
			copy.put(map.keyAt(i), map.valueAt(i));
		}
		// equals compares entries, so a java.util.Map with the same pairs counts as equal.
		assertTrue(map.equals(plain));
		assertTrue(map.equals(copy));
		assertEquals(copy.hashCode(), map.hashCode());
		// A null value differs from 0, so the maps stop being equal although both hold the key.
		copy.put("k0", null);
		assertFalse(map.equals(copy));

		assertEquals(Integer.valueOf(1), map.remove("Aa"));
		assertNull(map.get("Aa"));
		assertEquals(Integer.valueOf(22), map.get("BB"));
		// The two-argument remove removes only when the value matches. BB now maps to 22, so
		// removing with 2 fails.
		assertFalse(map.remove("BB", 2));
		assertTrue(map.remove("BB", 22));
		// The two removals leave 9 - 2 = 7 entries.
		assertEquals(7, map.size());
	}

	@Test
	public void simpleArrayMapPoolsSmallArraysAndShrinks() {
		final SimpleArrayMap<String, Object> small = new SimpleArrayMap<>();
		// A map that contains itself prints "(this Map)" instead of recursing.
		small.put("a", small);
		assertEquals("{a=(this Map)}", small.toString());
		final Object[] freed = small.array;
		small.clear();
		final SimpleArrayMap<String, Object> next = new SimpleArrayMap<>();
		next.put("b", 1);
		// On clear, the small map's backing array goes to a pool. The next new map of that size
		// gets back the same array instance.
		assertSame(freed, next.array);
		// The slot just past the only entry must be empty, so the reused array carries no earlier
		// data into the new map.
		assertNull(next.array[2]);

		final SimpleArrayMap<Integer, Integer> big = new SimpleArrayMap<>();
		for (int i = 0; i < 30; i++) {
			big.put(i, i);
		}
		for (int i = 0; i < 22; i++) {
			big.remove(i);
		}
		// Removing 22 of 30 entries leaves 8. The capacity then drops below 30.
		assertTrue(big.hashes.length < 30);
		// Entries that remain can still be found after the arrays shrink.
		assertEquals(Integer.valueOf(29), big.get(29));
	}

	@Test
	public void simpleArrayMapDetectsAStaleCount() {
		final SimpleArrayMap<String, Integer> map = new SimpleArrayMap<>();
		map.put("a", 1);
		// Setting count out of step with the arrays makes get and put detect the mismatch and
		// throw, even on the null-key path.
		map.count = 9;
		assertThrows(ConcurrentModificationException.class, () -> map.get("b"));
		assertThrows(ConcurrentModificationException.class, () -> map.put(null, 1));
	}

	@Test
	public void dataBinderMappersChainTheirDependencies() {
		// The app's mapper lists the adapters mapper first and then the commons mapper.
		final List<DataBinderMapper> app = new com.quadedex.grayswitch.DataBinderMapperImpl().collectDependencies();
		assertEquals(2, app.size());
		assertTrue(app.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
		assertTrue(app.get(1) instanceof com.quadedex.android.commons.DataBinderMapperImpl);
		final List<DataBinderMapper> commons = app.get(1).collectDependencies();
		assertEquals(1, commons.size());
		assertTrue(commons.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
		// The chain ends at the adapters mapper, which lists no further mapper.
		assertTrue(commons.get(0).collectDependencies().isEmpty());
	}
}
