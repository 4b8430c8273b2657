package unnamed;

/**
 * Stand-in for LitePal's Connector.getDatabase() (open or create the app database before the
 * first query). The LitePal stand-in (org.litepal.crud.DataSupport) keeps its rows in memory, so
 * there is nothing to open.
 */
public class DbConnector {

    public static void getDatabase() {
    }
}
