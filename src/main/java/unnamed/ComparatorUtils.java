/*
 * Compares nested collections and raw values, and offers helpers for ByteBuffer contents. The
 * compare methods and the private ObjectComparator call each other recursively: lists, sets and
 * maps are ordered first by size, then element by element, and ObjectComparator picks the method
 * from the runtime type of its first argument. Sets and maps are copied into a TreeSet or TreeMap
 * ordered by that comparator, so elements are paired in sorted order. The buffer helpers read the
 * backing array from arrayOffset plus position, hex-format at most 128 bytes, or copy the
 * remaining bytes into a new array-backed buffer.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ComparatorUtils {

	/**
	 * One stateless instance, shared by the collection comparisons and used as the ordering of the
	 * sorted copies.
	 */
	private static final Comparator objectComparator = new ObjectComparator();

	// Various comparison methods

	public static int compareBytes(byte byte1, byte byte2) {
		// Bytes are signed, so (byte) 0x80 = -128 sorts before 0x7F = 127.
		if (byte1 < byte2) {
			return -1;
		} else if (byte2 < byte1) {
			return 1;
		} else {
			return 0;
		}
	}

	public static int compareInts(int i, int j) {
		if (i < j) {
			return -1;
		} else if (j < i) {
			return 1;
		} else {
			return 0;
		}
	}

	public static int compareByteArrays(byte[] b1, byte[] b2) {
		// Length decides first: {9} sorts before {0, 0} because 1 < 2, and only arrays of equal
		// length are compared byte by byte.
		final int lengthCompare = compareInts(b1.length, b2.length);

		if (lengthCompare == 0) {
			for (int i = 0; i < b1.length; i++) {
				int result = compareBytes(b1[i], b2[i]);
				if (result != 0) {
					return result;
				}
			}
			return 0;
		} else {
			return lengthCompare;
		}
	}

	public static int compareComparables(Comparable c1, Comparable c2) {
		// c1 must be non-null, because compareTo is called on it.
		return c1.compareTo(c2);
	}

	public static int compareLists(List list1, List list2) {
		// The shorter list sorts first whatever it holds; lists of equal size are compared
		// pairwise through ObjectComparator, so nested lists and nulls recurse.
		final int sizeComparison = compareInts(list1.size(), list2.size());
		if (sizeComparison == 0) {
			for (int i = 0; i < list1.size(); i++) {
				int result = objectComparator.compare(list1.get(i),
						list2.get(i));
				if (result != 0) {
					return result;
				}
			}
			return 0;
		} else {
			return sizeComparison;
		}
	}

	public static int compareSets(Set set1, Set set2) {
		int sizeComparison = compareInts(set1.size(), set2.size());
		if (sizeComparison == 0) {
			// Both copies use the same comparator, so the smallest elements are paired first, then
			// the next, and so on.
			SortedSet sortedSet1 = new TreeSet(objectComparator);
			sortedSet1.addAll(set1);
			SortedSet sortedSet2 = new TreeSet(objectComparator);
			sortedSet2.addAll(set2);
			Iterator iterator1 = sortedSet1.iterator();
			Iterator iterator2 = sortedSet2.iterator();
			while (iterator1.hasNext() && iterator2.hasNext()) {
				int compareResult = objectComparator.compare(iterator1.next(),
						iterator2.next());
				if (compareResult != 0) {
					return compareResult;
				}
			}
			return 0;
		} else {
			return sizeComparison;
		}
	}

	public static int compareMaps(Map map1, Map map2) {
		int sizeComparison = compareInts(map1.size(), map2.size());
		if (sizeComparison == 0) {
			SortedMap sortedMap1 = new TreeMap(objectComparator);
			sortedMap1.putAll(map1);
			Iterator iterator1 = sortedMap1.entrySet().iterator();

			SortedMap sortedMap2 = new TreeMap(objectComparator);
			sortedMap2.putAll(map2);
			Iterator iterator2 = sortedMap2.entrySet().iterator();

			// Entries are walked in key order, comparing keys first and values only when keys
			// match, so {a=9} sorts before {b=1}.
			while (iterator1.hasNext() && iterator2.hasNext()) {
				Map.Entry entry1 = (Map.Entry) iterator1.next();
				Map.Entry entry2 = (Map.Entry) iterator2.next();
				int compareResult = objectComparator.compare(entry1.getKey(),
						entry2.getKey());
				if (compareResult != 0) {
					return compareResult;
				}
				compareResult = objectComparator.compare(entry1.getValue(),
						entry2.getValue());
				if (compareResult != 0) {
					return compareResult;
				}
			}
			return 0;
		} else {
			return sizeComparison;
		}
	}

	private static class ObjectComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			// Nulls are less than non-nulls
			if (obj1 == null && obj2 == null) {
				return 0;
			} else if (obj1 == null) {
				return -1;
			} else if (obj2 == null) {
				return 1;
			}

			// Cascading logic to determine how to compare the objects
			if (obj1 instanceof List) {
				return compareLists((List) obj1, (List) obj2);
			} else if (obj1 instanceof Set) {
				return compareSets((Set) obj1, (Set) obj2);
			} else if (obj1 instanceof Map) {
				return compareMaps((Map) obj1, (Map) obj2);
			} else if (obj1 instanceof byte[]) {
				return compareByteArrays((byte[]) obj1, (byte[]) obj2);
			}
			else {
				// Anything that is neither a collection nor a byte array must implement
				// Comparable.
				return compareComparables((Comparable) obj1, (Comparable) obj2);
			}
		}
	}

	public static void appendHex(ByteBuffer b, StringBuilder sb) {
		int bytesToPrint;
		byte[] arr = b.array();
		// b.array() needs an accessible backing array; the buffer's position and limit are not
		// changed.
		int offset = b.arrayOffset() + b.position();
		int end = b.limit() + b.arrayOffset();
		// Output is capped at 128 bytes: with 300 remaining, 128 hex pairs are printed and then
		// "...".
		if (end - offset > 128) {
			bytesToPrint = 128;
		} else {
			bytesToPrint = end - offset;
		}
		int printEnd = offset + bytesToPrint;
		for (int i = offset; i < printEnd; i++) {
			if (i > offset) {
				sb.append(" ");
			}
			sb.append(toHex(arr[i]));
		}
		// output was truncated to the first 128 bytes
		if (end != printEnd) {
			sb.append("...");
		}
	}

	public static String toHex(byte b) {
		// OR-ing 0x100 forces three hex digits so a leading zero survives: 0x0A gives "10a", then
		// "10A", then "0A". The 0x1ff mask drops sign extension, so -1 gives "1FF" and then "FF".
		return Integer.toHexString((b | 0x100) & 0x1ff).toUpperCase()
				.substring(1);
	}

	public static byte[] toByteArray(ByteBuffer b) {
		// When the array matches exactly, the backing array itself is returned rather than a copy,
		// so writes to it show in the buffer.
		if (hasExactArray(b)) {
			return b.array();
		}
		return copyBuffer(b).array();
	}

	public static boolean hasExactArray(ByteBuffer buffer) {
		// True only when the backing array holds exactly the readable bytes: offset 0, position 0,
		// and remaining equal to capacity, which also means limit equals capacity.
		return buffer.hasArray() && buffer.position() == 0
				&& buffer.arrayOffset() == 0
				&& buffer.remaining() == buffer.capacity();
	}

	public static int copyRemaining(ByteBuffer b, byte[] arr, int offset) {
		// Copies from position to limit without moving position; arr must have len free slots
		// starting at offset.
		int len = b.remaining();
		System.arraycopy(b.array(), b.arrayOffset() + b.position(), arr,
				offset, len);
		return len;
	}

	public static ByteBuffer ensureArrayBacked(ByteBuffer buffer) {
		if (buffer == null) {
			return null;
		}
		if (!hasExactArray(buffer)) {
			return copyBuffer(buffer);
		}
		return buffer;
	}

	public static ByteBuffer copyBuffer(ByteBuffer buffer) {
		if (buffer == null) {
			return null;
		}
		// The copy's capacity equals the source's remaining bytes and its position is 0, so it
		// always passes hasExactArray.
		ByteBuffer copy = ByteBuffer.wrap(new byte[buffer.remaining()]);
		if (buffer.hasArray()) {
			System.arraycopy(buffer.array(), buffer.arrayOffset()
					+ buffer.position(), copy.array(), 0, buffer.remaining());
		} else {
			// Buffers without an accessible array go through a slice, so the source's position is
			// left as it was.
			buffer.slice().get(copy.array());
		}
		return copy;
	}

}
