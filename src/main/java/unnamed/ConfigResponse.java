/*
 * Holds a parsed config reply: on top of ApiResult's fields, a data object carrying a user type
 * and two lists of items, each item pairing two strings.
 */
package unnamed;

import java.util.List;

public class ConfigResponse extends ApiResult {

    public ConfigData data;

    public static class ConfigData {
        public String userType;
        public List<ResourceItem> resourceList;
        public List<UiItem> uiList;
    }

    public static class ResourceItem {
        public String code;
        public String resourceId;
    }

    public static class UiItem {
        public String modules;
        public String uiId;
    }
}
