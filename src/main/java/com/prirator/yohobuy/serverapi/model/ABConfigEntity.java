/*
 * Carries a reply payload in public fields: data pairs a userType with a list of resource id/code
 * entries and a list of UI id/modules entries, and there is no logic of its own.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class ABConfigEntity extends RrtMsg {
    public ABItem data;

    public static class UiListItem {
        public String uiId;
        public String modules;
    }

    public static class ResourceListItem {
        public String resourceId;
        public String code;
    }

    public static class ABItem {
        public String userType;
        public List<ResourceListItem> resourceList;
        public List<UiListItem> uiList;
    }
}
