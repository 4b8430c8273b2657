package unnamed;

import com.prirator.yohobuy.sale.model.TabInfo;

/**
 * One tab of the top-sellers page (app.search.top): its id, name and the query parameters of its
 * product list, as TabInfo reads them, plus the tab's place in the strip.
 */
public class ProductTab extends TabInfo {
    private static final long serialVersionUID = 1L;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
