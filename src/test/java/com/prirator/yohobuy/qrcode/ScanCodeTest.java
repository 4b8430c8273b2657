package com.prirator.yohobuy.qrcode;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import shopserver.ShopServer;

/**
 * QR scan from the home bar: the camera stand-in gives no frames, so the test hands the scanner's
 * camera one frame holding a QR picture (drawn with ZXing's writer) of a seed product's QR address;
 * the scanner decodes it with ZXing's core, asks for the product and opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ScanCodeTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void productQrPictureOpensTheProduct() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.findViewById(R.id.include_slide_bar_edittext).findViewById(R.id.yoho_buy_edit_text_060c));
        ScanCodeActivity scan = (ScanCodeActivity) next(main);

        Intent product = handFrame(scan, "http://www.shop.example/product/qrcode?skn=51001");

        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("ProductID"));
        assertEquals("51001", product.getStringExtra("ProductSKN"));
    }

    /**
     * The surface comes up, the camera shows one frame of {@code text}'s QR; the screen it opens
     * (null when it shows a toast or closes instead).
     */
    static Intent handFrame(ScanCodeActivity scan, String text) throws Exception {
        SurfaceView surface = scan.findViewById(R.id.scan_code_activity_0758);
        scan.surfaceCreated(surface.getHolder());
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        for (int i = 0; i < 100; i++) {
            Launcher.idle(Duration.ofMillis(100));
            Intent next = shadowOf(scan).getNextStartedActivity();
            if (next != null || scan.isFinishing() || ShadowToast.getLatestToast() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the scan led nowhere after " + ShopServer.start().log());
    }

    /** An NV21 frame: the QR of {@code text} in black on white, grey chroma. */
    static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xFF);
        Arrays.fill(data, width * height, data.length, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }
}
