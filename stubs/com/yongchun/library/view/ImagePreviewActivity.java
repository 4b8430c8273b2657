// Stand-in for ImageSelector's com.yongchun.library.view.ImagePreviewActivity (not served by any
// registry): the preview of the picked images, which closes at once and leaves the pick as it was.
package com.yongchun.library.view;

import android.app.Activity;
import android.os.Bundle;

public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
