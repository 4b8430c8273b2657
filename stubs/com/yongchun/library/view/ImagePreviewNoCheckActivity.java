// Stand-in for ImageSelector's com.yongchun.library.view.ImagePreviewNoCheckActivity (not served by
// any registry). startPreview opens the screen with the images and the position as the library
// does; the stand-in screen closes at once.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewNoCheckActivity extends Activity {
    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String EXTRA_POSITION = "position";

    public static void startPreview(Activity context, List<String> images, int position) {
        Intent intent = new Intent(context, ImagePreviewNoCheckActivity.class);
        intent.putStringArrayListExtra(EXTRA_PREVIEW_LIST, new ArrayList<String>(images));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
