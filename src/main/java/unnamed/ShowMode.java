package unnamed;

/**
 * Chooses how ExpandableFilterAdapter lays out children; any value but SHOW_ALL behaves as
 * collapsible.
 */
public enum ShowMode {
    /**
     * 显示所有
     */
    SHOW_ALL,
    /**
     * 显示二级菜单
     */
    SHOW_COLLAPSE_CHILDS,
    /**
     * 默认 SHOW_COLLAPSE_CHILDS
     */
    SHOW_DEFUTAL;
}
