/*
 * Part of the shop servers' stand-in (see ShopServer): the sale lists. app.search.sales answers the
 * seed's "products" on sale (a sale price under the market price), filtered, sorted and paged as
 * the product lists are (ListsArea), in their list shape.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class SaleArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("app.search.sales", request -> sales(server.state(), request));
    }

    /** The discounted products that pass the request's filters, in its order, a page of them. */
    private static JSONObject sales(ShopState state, ShopRequest request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : ListsArea.filtered(state, request)) {
            if (product.getDoubleValue("salePrice") < product.getDoubleValue("price")) {
                rows.add(product);
            }
        }
        rows.sort(ListsArea.order(request.param("order", "")));
        return listPage(state, request, rows);
    }

    /** A page of {@code rows} in the product lists' shape: total, page, page_total, product_list, filter. */
    static JSONObject listPage(ShopState state, ShopRequest request, List<JSONObject> rows) {
        int limit = request.intParam("limit", 20);
        int page = request.intParam("page", 1);
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        JSONArray list = new JSONArray();
        for (JSONObject product : ShopState.page(rows, page, limit)) {
            list.add(ListsArea.listItem(state, product));
        }
        data.put("product_list", list);
        data.put("filter", ListsArea.filterOptions(state, rows));
        return data;
    }
}
