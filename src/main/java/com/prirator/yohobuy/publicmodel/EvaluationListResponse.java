package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;
import com.prirator.yohobuy.mine.model.CommentProduct;

/**
 * One page of the user's products to review.
 */
public class EvaluationListResponse extends RrtMsg {
    private List<CommentProduct.CommentProductData> data;

    public List<CommentProduct.CommentProductData> getData() {
        return data;
    }

}
