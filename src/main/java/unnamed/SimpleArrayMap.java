/*
 * A map that keeps keys sorted by hash code in an int array and stores key and value pairs side by
 * side in a second array. Lookups binary-search the hash array and then scan neighbouring equal
 * hashes for a key that matches by equals, or by identity for null. Inserts and removals shift
 * both arrays together, and arrays of length 4 or 8 are recycled through two static pools shared
 * by all instances under a class-wide lock. Methods that may reallocate compare count before and
 * after and throw ConcurrentModificationException when it changed.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class SimpleArrayMap<K, V> {
	/**
	 * Each pool is a linked list of spare object arrays: slot 0 links to the next spare and slot 1
	 * holds the matching hash array.
	 */
	public static Object[] smallPool;
	public static int smallPoolSize;
	public static Object[] bigPool;
	public static int bigPoolSize;

	private static final int BASE_SIZE = 4;
	private static final int CACHE_SIZE = 10;

	/**
	 * Entry i has its hash at hashes[i], its key at array[2i] and its value at array[2i+1], so
	 * array is twice as long as hashes.
	 */
	public int[] hashes = ContainerUtils.EMPTY_INTS;
	public Object[] array = ContainerUtils.EMPTY_OBJECTS;
	public int count = 0;

	private void allocArrays(int size) {
		// Only sizes 4 and 8 come from a pool; any other size, or an empty pool, allocates fresh
		// arrays.
		if (size == BASE_SIZE * 2) {
			synchronized (SimpleArrayMap.class) {
				if (bigPool != null) {
					array = bigPool;
					bigPool = (Object[]) array[0];
					hashes = (int[]) array[1];
					array[1] = array[0] = null;
					bigPoolSize--;
					return;
				}
			}
		} else if (size == BASE_SIZE) {
			synchronized (SimpleArrayMap.class) {
				if (smallPool != null) {
					array = smallPool;
					smallPool = (Object[]) array[0];
					hashes = (int[]) array[1];
					array[1] = array[0] = null;
					smallPoolSize--;
					return;
				}
			}
		}

		hashes = new int[size];
		array = new Object[size << 1];
	}

	/**
	 * Returns the arrays to a pool only when the hash array has length 4 or 8 and that pool holds
	 * fewer than 10 spares; otherwise they are simply dropped.
	 */
	public static void freeArrays(int[] hashes, Object[] array, int size) {
		if (hashes.length == BASE_SIZE * 2) {
			synchronized (SimpleArrayMap.class) {
				if (bigPoolSize < CACHE_SIZE) {
					array[0] = bigPool;
					array[1] = hashes;
					// Clears every slot from 2 up to the last used one so pooled arrays keep no
					// references to old keys or values; slots 0 and 1 carry the pool link.
					for (int i = (size << 1) - 1; i >= 2; i--)
						array[i] = null;

					bigPool = array;
					bigPoolSize++;
				}
			}
		} else if (hashes.length == BASE_SIZE) {
			synchronized (SimpleArrayMap.class) {
				if (smallPoolSize < CACHE_SIZE) {
					array[0] = smallPool;
					array[1] = hashes;
					for (int i = (size << 1) - 1; i >= 2; i--)
						array[i] = null;

					smallPool = array;
					smallPoolSize++;
				}
			}
		}
	}

	/**
	 * Only grows the storage and keeps all entries in order; a minimum at or below the current
	 * hash array length does nothing.
	 */
	public final void ensureCapacity(int minimumCapacity) {
		int osize = count;
		int[] ohashes = hashes;
		if (ohashes.length < minimumCapacity) {
			Object[] oarray = array;
			allocArrays(minimumCapacity);
			if (count > 0) {
				System.arraycopy(ohashes, 0, hashes, 0, osize);
				System.arraycopy(oarray, 0, array, 0, osize << 1);
			}
			freeArrays(ohashes, oarray, osize);
		}
		if (count != osize) throw new ConcurrentModificationException();
	}

	public final void clear() {
		int osize = count;
		if (osize > 0) {
			final int[] ohashes = hashes;
			final Object[] oarray = array;
			hashes = ContainerUtils.EMPTY_INTS;
			array = ContainerUtils.EMPTY_OBJECTS;
			count = 0;
			freeArrays(ohashes, oarray, osize);
		}
		if (count > 0) throw new ConcurrentModificationException();
	}

	public final boolean containsKey(Object key) {
		return indexOfKey(key) >= 0;
	}

	public final boolean containsValue(Object value) {
		return indexOfValue(value) >= 0;
	}

	/**
	 * Returns the index of the key if present, otherwise a negative value whose bitwise complement
	 * is the slot where put should insert.
	 */
	public final int indexOfHash(int hash, Object key) {
		int N = count;
		if (N == 0) return -1;

		int index;
		try {
			index = ContainerUtils.binarySearch(N, hash, hashes);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new ConcurrentModificationException();
		}
		if (index < 0) return index;
		if (key.equals(array[index << 1])) return index;

		int end;
		// Several keys can share a hash, so the run of equal hashes is scanned forward and then
		// backward from the binary search hit.
		for (end = index + 1; end < N && hashes[end] == hash; end++) {
			if (key.equals(array[end << 1])) return end;
		}

		int i;
		for (i = index - 1; i >= 0 && hashes[i] == hash; i--) {
			if (key.equals(array[i << 1])) return i;
		}

		// On a miss the insertion slot is just past the run of equal hashes; with hashes {3,7,7,9}
		// and an unmatched key hashing to 7, the search ends at 3 and ~3 is returned.
		return ~end;
	}

	public final int indexOfKey(Object key) {
		return key == null ? indexOfNull() : indexOfHash(key.hashCode(), key);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof SimpleArrayMap) {
			final SimpleArrayMap other = (SimpleArrayMap) obj;
			if (count != other.count) return false;
			try {
				for (int i = 0; i < count; i++) {
					final Object key = keyAt(i), mine = valueAt(i);
					final Object theirs = other.getOrDefault(key, null);
					if (mine == null) {
						if (theirs != null || !other.containsKey(key)) return false;
					} else if (!mine.equals(theirs)) return false;
				}
			} catch (NullPointerException ignored) {
				return false;
			} catch (ClassCastException ignored) {
				return false;
			}

			return true;
		}
		if (obj instanceof Map) {
			//noinspection unchecked
			Map<K, V> map = (Map) obj;
			if (count != map.size()) return false;

			try {
				for (int i = 0; i < count; i++) {
					final Object key = keyAt(i), mine = valueAt(i);
					Object theirs = map.get(key);
					if (mine == null) {
						if (theirs != null || !map.containsKey(key)) return false;
					} else if (!mine.equals(theirs)) return false;
				}
			} catch (NullPointerException ignored) {
				return false;
			} catch (ClassCastException ignored) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same search as indexOfHash with hash 0, which is the hash put stores for a null key,
	 * comparing keys by identity with null.
	 */
	public final int indexOfNull() {
		final int N = count;
		if (N == 0) return -1;

		int index;
		try {
			index = ContainerUtils.binarySearch(N, 0, hashes);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new ConcurrentModificationException();
		}
		if (index < 0) return index;
		if (array[index << 1] == null) return index;

		int end;
		for (end = index + 1; end < N && hashes[end] == 0; end++) {
			if (array[end << 1] == null) return end;
		}

		int i;
		for (i = index - 1; i >= 0 && hashes[i] == 0; i--) {
			if (array[i << 1] == null) return i;
		}

		return ~end;
	}

	final int indexOfValue(Object value) {
		// Values sit at the odd slots, so the scan steps by two from slot 1 and halves the slot to
		// get the entry index.
		final int N = count * 2;
		final Object[] array1 = array;
		int i;
		if (value == null) {
			for (i = 1; i < N; i += 2) {
				if (array1[i] == null) return i >> 1;
			}
		} else {
			for (i = 1; i < N; i += 2) {
				if (value.equals(array1[i])) return i >> 1;
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	public final V get(Object key) {
		return (V) getOrDefault(key, null);
	}

	@SuppressWarnings("unchecked")
	public final V getOrDefault(Object key, Object defaultValue) {
		int index = indexOfKey(key);
		return index >= 0 ? (V) array[(index << 1) + 1] : (V) defaultValue;
	}

	@SuppressWarnings("unchecked")
	public final K keyAt(int index) {
		return (K) array[index << 1];
	}

	/**
	 * Sums key hash XOR value hash per entry, the same formula java.util.Map uses, so equal maps
	 * of either kind hash alike; a null value contributes 0.
	 */
	@Override
	public final int hashCode() {
		final int[] ohashes = hashes;
		final Object[] oarray = array;
		final int size = count;
		int h = 0;
		for (int i = 0, v = 1; i < size; i++, v += 2) {
			final Object value = oarray[v];
			h += ohashes[i] ^ (value == null ? 0 : value.hashCode());
		}
		return h;
	}

	public final V removeAt(int index) {
		final Object[] array1 = array;
		final int oidx = index << 1;
		final Object old = array1[oidx + 1];
		final int osize = count;
		final int nsize;

		// Removing the last entry hands both arrays back to the pools and resets to the shared
		// empty arrays.
		if (osize <= 1) {
			freeArrays(hashes, array1, osize);
			hashes = ContainerUtils.EMPTY_INTS;
			array = ContainerUtils.EMPTY_OBJECTS;
			nsize = 0;
		} else {
			nsize = osize - 1;
			// Shifts in place unless the capacity exceeds 8 and less than a third of it is used;
			// then it copies into smaller arrays.
			if (hashes.length <= (BASE_SIZE * 2) || osize >= hashes.length / 3) {
				if (index < nsize) {
					System.arraycopy(hashes, index + 1, hashes, index,
							nsize - index);
					System.arraycopy(array1, (index + 1) << 1, array1, oidx,
							(nsize - index) << 1);
				}
				array1[nsize << 1] = null;
				array1[(nsize << 1) + 1] = null;
			} else {
				// New capacity is 1.5 times the old count, but at least 8: with capacity 36 and
				// count 11, 11 is below 12, so n is 16.
				final int n = osize > (BASE_SIZE * 2) ? osize + (osize >> 1)
						: (BASE_SIZE * 2);

				final int[] ohashes = hashes;
				final Object[] oarray = array;
				allocArrays(n);
				if (osize != count) throw new ConcurrentModificationException();

				if (index > 0) {
					System.arraycopy(ohashes, 0, hashes, 0, index);
					System.arraycopy(oarray, 0, array, 0, oidx);
				}
				if (index < nsize) {
					System.arraycopy(ohashes, index + 1, hashes, index, nsize
							- index);
					System.arraycopy(oarray, (index + 1) << 1, array, oidx,
							(nsize - index) << 1);
				}
			}
		}

		if (osize != count) throw new ConcurrentModificationException();
		count = nsize;
		return (V) old;
	}

	public final boolean isEmpty() {
		return count <= 0;
	}

	@SuppressWarnings("unchecked")
	public final V valueAt(int index) {
		return (V) array[(index << 1) + 1];
	}

	@SuppressWarnings("unchecked")
	public final V put(K key, V value) {
		final int osize = count;
		final int hash;
		int index;
		if (key == null) {
			index = indexOfNull();
			hash = 0;
		} else {
			hash = key.hashCode();
			index = indexOfHash(hash, key);
		}

		if (index >= 0) {
			// An existing key keeps its slot; only the value at the odd slot is replaced and the
			// old value returned.
			index = (index << 1) + 1;
			final Object old = array[index];
			array[index] = value;
			return (V) old;
		}

		index = ~index;
		if (osize >= hashes.length) {
			// Growth goes 0 to 4, 4 to 8, then by half again: a count of 8 becomes 12 and 12
			// becomes 18.
			final int n = osize >= (BASE_SIZE * 2) ? (osize + (osize >> 1))
					: (osize >= BASE_SIZE ? (BASE_SIZE * 2) : BASE_SIZE);

			final int[] ohashes = hashes;
			final Object[] oarray = array;
			allocArrays(n);

			if (osize != count) throw new ConcurrentModificationException();

			if (hashes.length > 0) {
				System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
				System.arraycopy(oarray, 0, array, 0, oarray.length);
			}

			freeArrays(ohashes, oarray, osize);
		}

		// Entries from the insertion slot onward move up one place to open room for the new pair,
		// keeping hashes sorted.
		if (index < osize) {
			System.arraycopy(hashes, index, hashes, index + 1, osize - index);
			System.arraycopy(array, index << 1, array, (index + 1) << 1,
					(count - index) << 1);
		}

		if (osize == count && index < hashes.length) {
			hashes[index] = hash;
			array[index << 1] = key;
			array[(index << 1) + 1] = value;
			count++;
			return null;
		}

		throw new ConcurrentModificationException();
	}

	public final V putIfAbsent(K key, V value) {
		// A key present with a null value counts as absent and is overwritten by put.
		V mapValue = getOrDefault(key, null);
		return mapValue == null ? put(key, value) : mapValue;
	}

	@SuppressWarnings("unchecked")
	public final V remove(Object key) {
		int index = indexOfKey(key);
		return index >= 0 ? removeAt(index) : null;
	}

	@SuppressWarnings("unchecked")
	public final V replace(K key, V value) {
		int index = indexOfKey(key);
		if (index >= 0) {
			index = (index << 1) + 1;
			final V old = (V) array[index];
			array[index] = value;
			return old;
		}

		return null;
	}

	public final int size() {
		return count;
	}

	@Override
	public final String toString() {
		if (isEmpty()) return "{}";

		StringBuilder buffer = new StringBuilder(count * 28);
		buffer.append('{');
		for (int i = 0; i < count; i++) {
			if (i > 0) buffer.append(", ");
			K key = keyAt(i);
			if (key != this) buffer.append(key);
			else buffer.append("(this Map)");
			buffer.append('=');
			V value = valueAt(i);
			if (value != this) buffer.append(value);
			else buffer.append("(this Map)");
		}
		buffer.append('}');
		return buffer.toString();
	}

	public final boolean remove(Object key, Object value) {
		int index = indexOfKey(key);
		if (index >= 0) {
			V mapValue = valueAt(index);
			// Removes only when the stored value is the same object or equal to the given one; a
			// null argument matches only a null value.
			if (value == mapValue || value != null && value.equals(mapValue)) {
				removeAt(index);
				return true;
			}
		}
		return false;
	}

	public final boolean replace(K key, V oldValue, V newValue) {
		int index = indexOfKey(key);
		if (index >= 0) {
			V mapValue = valueAt(index);
			if (mapValue == oldValue
					|| oldValue != null && oldValue.equals(mapValue)) {
				index = (index << 1) + 1;
				array[index] = newValue;
				return true;
			}
		}
		return false;
	}

}
