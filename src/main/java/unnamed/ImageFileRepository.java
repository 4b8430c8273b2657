/*
 * Runs image-path database work on the shared executor and reports results back on the UI thread
 * through ResultCallback. Each task builds its own ThoughtDbHelper from the stored context.
 * scanImages loads either a time-filtered query or the recent entries. checkImageExists reports
 * the result of adding a path, and deleteImage updates a path's time and discards the result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.prirator.yohobuy.utils.AppExecutors;

import java.util.List;

public class ImageFileRepository {
    private Context context;
    /**
     * Holds the list from the latest scanImages call. It is written on the worker thread.
     */
    private List<String> imagePaths;

    /**
     * Both hooks default to no-ops, so a subclass overrides only the one its operation calls. As
     * an inner class, it needs an enclosing repository instance.
     */
    public abstract class ResultCallback<T> {
        public void onSuccess(T t, boolean fromCache) {
        }

        public void onResult(T t) {
        }
    }

    public ImageFileRepository(Context context) {
        this.context = context;
    }

    /**
     * lstTime is used only when isGetAll is true, and it is passed to queryThoughts together with
     * the flag.
     */
    public void scanImages(final boolean isGetAll, final String lstTime, final ResultCallback<List<String>> callback) {
        new AsyncTask<Void, Void, List<String>>() {
            @Override // android.os.AsyncTask
            protected List<String> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(List<String> strings) {
                handleResult(strings);
            }

            protected List<String> loadInBackground(Void... params) {
                ThoughtDbHelper db = new ThoughtDbHelper(ImageFileRepository.this.context);
                if (isGetAll) {
                    ImageFileRepository.this.imagePaths = db.queryThoughts(isGetAll, lstTime);
                } else {
                    ImageFileRepository.this.imagePaths = db.getRecentThoughts();
                }
                return ImageFileRepository.this.imagePaths;
            }

            protected void handleResult(List<String> strings) {
                super.onPostExecute(strings);
                // A null or empty result reaches onSuccess as null with fromCache false. A
                // non-empty result has fromCache equal to isGetAll, so "all" scans report true and
                // recent scans report false.
                if (strings == null || strings.size() <= 0) {
                    callback.onSuccess(null, false);
                } else if (isGetAll) {
                    callback.onSuccess(strings, true);
                } else {
                    callback.onSuccess(strings, false);
                }
            }
        }.executeOnExecutor(AppExecutors.getInstance().getExecutor(), new Void[0]);
    }

    public void checkImageExists(final String path, final ResultCallback<Boolean> callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override // android.os.AsyncTask
            protected Boolean doInBackground(Void... params) {
                return checkInBackground(params);
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            // The Boolean passed to onResult is whatever ThoughtDbHelper.addThought returns for
            // the path.
            protected Boolean checkInBackground(Void... params) {
                ThoughtDbHelper helper = new ThoughtDbHelper(ImageFileRepository.this.context);
                return helper.addThought(path);
            }

            protected void handleResult(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                callback.onResult(aBoolean);
            }
        }.executeOnExecutor(AppExecutors.getInstance().getExecutor(), new Void[0]);
    }

    public void deleteImage(final String path) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override // android.os.AsyncTask
            protected Boolean doInBackground(Void... params) {
                return deleteInBackground(params);
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            // Calls updateThoughtTime for the path. The result is not used by handleResult.
            protected Boolean deleteInBackground(Void... params) {
                ThoughtDbHelper helper = new ThoughtDbHelper(ImageFileRepository.this.context);
                return helper.updateThoughtTime(path);
            }

            protected void handleResult(Boolean aBoolean) {
            }
        }.executeOnExecutor(AppExecutors.getInstance().getExecutor(), new Void[0]);
    }
}
