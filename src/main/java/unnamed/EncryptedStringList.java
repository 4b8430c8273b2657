/*
 * Holds a bounded list of strings stored encrypted under one key, and can decrypt them and join
 * them back into one string.
 */
package unnamed;

import cmb.pb.util.CryptoUtil;
import cmb.pb.util.StringUtil;

import java.security.Key;
import java.util.List;

public class EncryptedStringList {

    private Key key;

    private int maxSize;

    private List items;

    public int size(){
        return items == null ? 0 : items.size();
    }

    /**
     * Positions here are 1-based: position 1 removes element 0, and 0 or less is ignored.
     */
    public void removeItem(int position) {
        if (position <= 0) {
            return;
        }
        if (items != null) {
            if (items != null) {
                items.remove(position - 1);
            }
        }
    }

    public void addItem(int position, String item) {
        // The item is skipped without notice when the list is full, the item is empty, no key is
        // set, or encryption gives an empty result.
        if (items != null && items.size() < maxSize && !StringUtil.isEmpty(item) && key != null) {
            item = CryptoUtil.encrypt(item, key);
            if (!StringUtil.isEmpty(item)) {
                items.add(position, item);
            }
        }
    }

    public String toJoinedString() {
        if (key == null || items == null || items.size() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String decripted = CryptoUtil.decrypt((String) items.get(i), key);
            // An entry that decrypts to empty makes the whole result null, unlike the empty-list
            // case, which returns "".
            if (StringUtil.isEmpty(decripted)) {
                return null;
            }
            result.append(decripted);
        }
        return result.toString();
    }

}
