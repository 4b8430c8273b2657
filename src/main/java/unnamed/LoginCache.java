package unnamed;

/**
 * IM 登录缓存: started by IMService with the other managers.
 */
public class LoginCache extends ContextComponent {
    private static LoginCache instance = new LoginCache();

    public static LoginCache getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }
}
