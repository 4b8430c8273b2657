package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Category labels of a product list and their sub-labels.
 */
public class SortProductList extends RrtMsg {
    /**
     * One category label: its name, the name of the sub-label chosen, whether it is chosen and whether its sub-labels are open.
     */
    public static class Category {
        private String name;
        private String selectedName;
        private boolean selected;
        private boolean isOpen;

        public String getName() {
            return name;
        }

        public String getSelectedName() {
            return selectedName;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

    }

    /**
     * One sub-label.
     */
    public static class CategorySub {
        private String name;

        public String getName() {
            return name;
        }

    }
}
