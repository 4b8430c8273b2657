// Stand-in for ImageSelector's com.yongchun.library.view.ImageSelectorActivity (not served by any
// registry). There is no photo gallery to pick from here: the screen closes at once and answers
// that nothing was picked.
package com.yongchun.library.view;

import android.app.Activity;
import android.os.Bundle;

public class ImageSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
