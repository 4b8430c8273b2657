/*
 * Loads device media through the support LoaderManager and groups it into folders for a picker.
 * mediaType doubles as the loader id: 1 queries JPEG and PNG images and 2 queries videos, both
 * newest first. Each delivered cursor is walked once. Rows whose file exists become ImageItem2
 * entries grouped by parent directory, an extra all-items folder is added, and the list is sorted
 * by count and handed to the callback.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.prirator.app.community.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ImageFolderLoader {
    // image media profile
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
            };

    //media video profile
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION};

    public interface FoldersCallback {
        void onFoldersLoaded(List<ImageFolder> folders);
    }

    /**
     * media type
     */
    private int mediaType = 1;

    private FragmentActivity activity;

    public ImageFolderLoader(FragmentActivity activity, int mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    public void loadFolders(final FoldersCallback callback) {
        // Reusing mediaType as the loader id lets onCreateLoader pick the query from the id alone.
        activity.getSupportLoaderManager().initLoader(mediaType, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public void onLoadFinished(Loader loader, Object data) {
                // Each delivery rebuilds the folder list from scratch, so a reloaded cursor never
                // adds to an earlier result.
                buildFolders(loader, (Cursor)data);
            }

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            	//image jpg or png both
                if(id == 1)
                    return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, IMAGE_PROJECTION[2] + " DESC"
                    );
                else if (id == 2)
                    //media video
                    return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, VIDEO_PROJECTION[2] + " DESC");
                // Any id other than 1 or 2 yields no loader.
                return null;
            }

            public void buildFolders(Loader<Cursor> loader, Cursor data) {
                ArrayList<ImageFolder> folders = new ArrayList<>();

                ImageFolder allImageFolder = new ImageFolder();
                List<ImageItem2> allImages = new ArrayList<>();

                // When the cursor is empty the callback receives an empty list.
                if (data != null && data.getCount() > 0) {
                    // moveToFirst plus do-while visits every row exactly once after the count
                    // check.
                    data.moveToFirst();
                    do {
                        // The image column names also serve video rows, since DATA, DISPLAY_NAME
                        // and DATE_ADDED are the shared MediaColumns names.
                        String imagePath = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        if (!TextUtils.isEmpty(imagePath)) {
                            // Rows pointing at files no longer on disk are skipped, so counts only
                            // cover existing files.
                            File file = new File(imagePath);       //avoid file not exists
                            if (file.exists()) {
                                String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                                long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));

                                // Stays 0 for images; only the video projection has DURATION.
                                int duration = 0;
                                //video duration
                                if(mediaType == 2)
                                    duration = data.getInt(data.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));

                                ImageItem2 image = new ImageItem2(imagePath, dateTime,duration);

                                ImageFolder folder = findFolder(imagePath, folders);
                                Log.i("FolderName",folder.getName());
                                folder.getImages().add(image);
                                // imageNum is kept by hand alongside the images list, and sorting
                                // reads imageNum.
                                folder.setImageNum(folder.getImageNum() + 1);

                                // 所有图片
                                allImages.add(image);
                                allImageFolder.setImageNum(allImageFolder.getImageNum() +1);
                            }
                        }
                    } while (data.moveToNext());
                    // The all-pictures folder is only built if some row had a file that exists on disk.
                    if (!allImages.isEmpty()) {
                        // With DESC date ordering the first kept row is the newest item, which
                        // becomes the cover.
                        allImageFolder.setFirstImagePath(allImages.get(0).getPath());
                        allImageFolder.setName(activity.getString(R.string.all_image));
                        allImageFolder.setImages(allImages);
                        // The all folder is appended last, but its count equals the total, so
                        // sorting moves it ahead of every folder with fewer items. Camera 3 and
                        // Download 2 give all 5, Camera 3, Download 2. If everything sits in
                        // Camera 5, the tie keeps Camera first because Collections.sort is stable.
                        folders.add(allImageFolder);
                    }
                    sortFolders(folders);
                }
                // Called even when the cursor is null or empty, with an empty list.
                callback.onFoldersLoaded(folders);
            }

            @Override
            public void onLoaderReset(Loader loader) {
            }
        });
    }

    /**
     * Sorts in place by imageNum, largest first; pairs where either images list is null compare
     * equal and keep their order.
     */
    private void sortFolders(List<ImageFolder> imageFolders) {
        Collections.sort(imageFolders, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFolders((ImageFolder)lhs, (ImageFolder)rhs);
            }

            public int compareFolders(ImageFolder lhs, ImageFolder rhs) {
                int compare = 0;
                if (lhs.getImages() != null && rhs.getImages() != null) {
                    int lsize = lhs.getImageNum();
                    int rsize = rhs.getImageNum();
                    if (lsize != rsize) {
                        compare = lsize < rsize ? 1 : -1;
                    }
                }

                return compare;
            }
        });
    }

    /**
     * Matches folders by parent directory name only, so /a/X/p.jpg and /b/X/q.jpg share one folder
     * that keeps the path of whichever came first. A miss creates and appends a folder whose cover
     * is this image.
     */
    private ImageFolder findFolder(String imagePath, List<ImageFolder> folders) {
        File imageFile = new File(imagePath);
        File parentFile = imageFile.getParentFile();
        ImageFolder folder;
        Iterator iterator = folders.iterator();

        //对比文件夹信息
        while (iterator.hasNext()) {
            folder = (ImageFolder) iterator.next();
            if (folder.getName().equals(parentFile.getName())) {
                return folder;
            }
        }

        //no found folder
        folder = new ImageFolder();
        folder.setName(parentFile.getName());
        folder.setPath(parentFile.getAbsolutePath());
        folder.setFirstImagePath(imagePath);
        folders.add(folder);
        return folder;
    }

}
