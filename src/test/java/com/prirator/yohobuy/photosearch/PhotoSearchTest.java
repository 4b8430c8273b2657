package com.prirator.yohobuy.photosearch;

import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.readThrough;
import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static com.prirator.yohobuy.mine.MineTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;
import com.prirator.yohobuy.search.ui.SearchActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/**
 * Photo search from the home bar's scan button: the scanner's image tab picks a picture from the
 * album (the device's picker hands back the picture's media Uri; a test media store answers its
 * file), the result screen uploads it to the stand-in and shows the goods of the picture's colour,
 * then the others as the ones the user may like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class, shadows = PhotoSearchTest.FileImageDecoder.class)
public class PhotoSearchTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void albumPictureShowsTheGoodsOfItsColour() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        Launcher.tap(main.findViewById(R.id.include_slide_bar_edittext).findViewById(R.id.yoho_buy_edit_text_060c));
        ScanCodeActivity scan = (ScanCodeActivity) next(main);
        Launcher.tap(scan, R.id.scan_code_activity_0960);
        Launcher.idle(Duration.ofMillis(200));
        // the album entry shows its placeholder picture until the gallery's newest picture fills it
        assertTrue(((ImageView) scan.findViewById(R.id.scan_code_activity_0964)).getDrawable() != null);
        Launcher.tap(scan, R.id.scan_code_activity_0964);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "77");
        MediaStoreOfOnePicture.path = picture(0xF0E010).getPath();
        Robolectric.setupContentProvider(MediaStoreOfOnePicture.class, MediaStore.AUTHORITY);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent result = null;
        for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            result = shadowOf(scan).getNextStartedActivity();
        }
        assertEquals(PhotoSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(MediaStoreOfOnePicture.path, result.getStringExtra("search_photo_img_path"));

        Activity photo = Robolectric.buildActivity(PhotoSearchResultActivity.class, result).setup().get();
        String tree = waitFor(photo, "#product_name_txt \"Stone Runner\"");
        // the top is one bar, back, 搜索 and share side by side; under it the picture, help at its row's right
        Rect back = Launcher.onScreen(photo.findViewById(R.id.ibtn_back));
        View search = Launcher.shown(photo.getWindow().getDecorView(), "搜索");
        Rect bar = Launcher.onScreen(search);
        Rect share = Launcher.onScreen(photo.findViewById(R.id.ibtn_share));
        assertTrue(back + " " + bar + " " + share, back.right <= bar.left && bar.right <= share.left && bar.contains(bar.centerX(), back.centerY()));
        Rect thumb = Launcher.onScreen(photo.findViewById(R.id.item_photo_search_icon));
        Rect help = Launcher.onScreen(photo.findViewById(R.id.item_search_help_iv));
        assertTrue(thumb + " " + help, thumb.top >= bar.bottom && help.left > thumb.right && help.right == share.right && thumb.contains(thumb.centerX(), help.centerY()));
        // a finger on a card's picture opens its good: no layer lies over the picture
        View cardPicture = ((View) Launcher.shown(photo.getWindow().getDecorView(), "Harbor Rain Coat").getParent()).findViewById(R.id.product_img);
        Launcher.scrollTo(cardPicture);
        Launcher.tap(cardPicture);
        assertEquals("1006", shadowOf(photo).getNextStartedActivity().getStringExtra("ProductID"));
        List<String> read = readThrough(results(photo.getWindow().getDecorView()), R.id.product_name_txt, R.id.tv_title);
        int youMayLike = read.indexOf(photo.getString(R.string.may_like));
        assertTrue(tree + read, youMayLike > 0);
        assertTrue(read.toString(), read.subList(0, youMayLike).contains("Harbor Rain Coat"));
        assertFalse(read.toString(), read.subList(0, youMayLike).contains("Pine Logo Tee"));
        assertTrue(read.toString(), read.subList(youMayLike, read.size()).contains("Pine Logo Tee"));
        assertEquals(1, ShopServer.start().state().table("uploads").size());
        Launcher.tap(search);
        assertEquals(SearchActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }

    /** The result list under {@code view}. */
    private static RecyclerView results(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = results(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A picture of one colour, as a camera or the album keeps it. */
    private static File picture(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = File.createTempFile("album", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Robolectric's image decoder without the file-descriptor source of SDK 35 (ImageView's
     * setImageURI of a file): the file is read as a stream, which it decodes.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }

    /** The device's media store, holding the one picture the album picker hands back. */
    public static class MediaStoreOfOnePicture extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
