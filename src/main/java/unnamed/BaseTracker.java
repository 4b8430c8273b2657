package unnamed;

/**
 * Base type of the event trackers; the trackers take nothing from it yet.
 */
public class BaseTracker {
}
