package unnamed;

/**
 * IM 会话管理: IMService starts it with the other managers and tells it about each login state.
 */
public class ConversationManager extends ContextComponent {
    private static ConversationManager instance = new ConversationManager();
    private Logger logger = Logger.getLogger(ConversationManager.class);

    public static ConversationManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    public void onLoginOk() {
        logger.debug("conversation#onLoginOk");
    }

    public void onLocalLogin() {
        logger.debug("conversation#onLocalLogin");
    }

    public void onLocalLoginMsgService() {
        logger.debug("conversation#onLocalLoginMsgService");
    }

    public void onLogout() {
        logger.debug("conversation#onLogout");
    }
}
