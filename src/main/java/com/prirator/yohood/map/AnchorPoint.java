/*
 * Records where a view sits when the anchor is constructed, keeping the view together with that
 * snapshot of its X and Y.
 */
package com.prirator.yohood.map;

import android.graphics.PointF;
import android.view.View;

public class AnchorPoint{
    
    PointF position = null;
    
    View anchorView = null;
    
    public AnchorPoint(View anchor){
        this.position = new PointF(anchor.getX(), anchor.getY());
        anchorView = anchor;
    }
}
