package unnamed;

/**
 * One help-center entry: the caption shown in the list and the code that names its help page.
 */
public class ServiceItem {

    private String caption;
    private String code;

    public String getCaption() {
        return caption;
    }

    public String getCode() {
        return code;
    }
}
