package unnamed;

/**
 * Posted on the EventBus when ActionRouter gets an action url it has no action for.
 */
public class UnknownActionEvent {
    private final String actionUrl;

    public UnknownActionEvent(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
