package unnamed;

/**
 * IM 清理: IMService calls clean when it is destroyed, after the database is closed.
 */
public class ImCleaner {
    private static ImCleaner instance = new ImCleaner();
    private Logger logger = Logger.getLogger(ImCleaner.class);

    public static ImCleaner getInstance() {
        return instance;
    }

    public void clean() {
        logger.info("imcleaner#clean");
    }
}
