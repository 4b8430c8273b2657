package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor for the live-room background picture: blurs the decoded bitmap in place
 * with RenderScript, so the picture stays behind the player and chat without competing with them.
 */
public class ImagePostprocessor extends BasePostprocessor {
    private static final float BLUR_RADIUS = 25f;
    private final Context context;

    public ImagePostprocessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return "ImagePostprocessor";
    }

    @Override
    public void process(Bitmap bitmap) {
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(BLUR_RADIUS);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            rs.destroy();
        }
    }
}
