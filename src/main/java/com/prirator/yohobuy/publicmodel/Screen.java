package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class Screen implements Serializable, Comparable<Screen> {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String type;

    @Override
    public int compareTo(Screen another) {
        // A value that cannot be parsed, such as a null field, a missing comma, or a name without
        // leading digits, is ordered after every value that can be parsed.
        try {
            // The branch is chosen by the other object's type, not this one's. Comparing a price
            // Screen with a non-price one can therefore give answers with mismatched signs.
            if ("price".equals(another.getType())) {
                // price ranges are ordered by the lower bound before the comma
                String thisId = this.getId();
                String otherId = another.getId();
                return compareValues(parseLowerBound(thisId), parseLowerBound(otherId));
            } else {
                // Orders by the leading digits of the name read as a whole number.
                return compareValues(parseLeadingNumber(this.getName()),
                        parseLeadingNumber(another.getName()));
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static Integer parseLowerBound(String id) {
        try {
            return Integer.parseInt(id.substring(0, id.indexOf(",")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer parseLeadingNumber(String name) {
        try {
            int end = 0;
            while (end < name.length() && Character.isDigit(name.charAt(end))) {
                end++;
            }
            return Integer.parseInt(name.substring(0, end));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int compareValues(Integer thisValue, Integer otherValue) {
        if (thisValue == null || otherValue == null) {
            return thisValue == null ? (otherValue == null ? 0 : 1) : -1;
        }
        return thisValue > otherValue ? 1 : (thisValue < otherValue ? -1 : 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
