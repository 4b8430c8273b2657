/*
 * An immutable pair of longs that is compared by value. equals is true for the same instance or
 * for another LongPair whose two values both match. It is false for null and for other types.
 * toString joins the values with a slash, so 3 and 7 give "3/7".
 */
package unnamed;

public class LongPair {

    private final long first;
    private final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null) {
            if(this == obj) {
                result = true;
            } else if(!(obj instanceof LongPair)) {
                result = false;
            } else {
                LongPair other = (LongPair)obj;
                result = this.first == other.first && this.second == other.second;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return this.first + "/" + this.second;
    }
}
