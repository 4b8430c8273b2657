package unnamed;

/**
 * Base of MessageDaoMaster, which only uses its static table helpers and nested open helpers;
 * like TypedKeyBase for the DAOs, it declares nothing.
 */
public abstract class AbstractDaoMaster {
}
