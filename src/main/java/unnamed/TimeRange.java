/*
 * Mutable pair of long start and end values; the setters accept them in any order.
 */
package unnamed;

class TimeRange {
    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
