/*
 * Eagerly created singleton whose getSessionManager builds a new SessionManagerImpl on each call,
 * so callers share no manager instance.
 */
package unnamed;

public class CommunityController {
    private static CommunityController instance = new CommunityController();

    public static CommunityController getInstance() {
        return instance;
    }

    private CommunityController() {
    }

    public SessionManager getSessionManager() {
        return new SessionManagerImpl();
    }

}
