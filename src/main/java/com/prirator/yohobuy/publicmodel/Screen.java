package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class Screen implements Serializable, Comparable<Screen> {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String type;

    @Override
    public int compareTo(Screen another) {
        // Any exception, such as a null field, a missing comma, or a non-digit first character, is
        // swallowed and the pair is treated as equal. Because of this, sort order can be
        // inconsistent.
        try {
            // The branch is chosen by the other object's type, not this one's. Comparing a price
            // Screen with a non-price one can therefore give answers with mismatched signs.
            if ("price".equals(another.getType())) {
                // price ranges are ordered by the lower bound before the comma
                String thisId = this.getId();
                String otherId = another.getId();
                thisId = thisId.substring(0, thisId.indexOf(","));
                otherId = otherId.substring(0, otherId.indexOf(","));
                int thisValue = Integer.parseInt(thisId);
                int otherValue = Integer.parseInt(otherId);
                return thisValue > otherValue ? 1 : (thisValue < otherValue ? -1 : 0);
            } else {
                // Orders by the first character of the name as a single digit only, so "10" and
                // "1" compare equal.
                String thisFirst = this.getName().substring(0, 1);
                String otherFirst = another.getName().substring(0, 1);
                int thisValue = Integer.parseInt(thisFirst);
                int otherValue = Integer.parseInt(otherFirst);
                return thisValue > otherValue ? 1 : (thisValue < otherValue ? -1 : 0);
            }
        } catch (Exception e) {
            return 0;
        }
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
