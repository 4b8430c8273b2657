/*
 * Runs ThoughtHelper database work off the main thread on the shared ImagePoolExecutor: adding a
 * thought, reading recent thoughts (optionally filtered by input) and updating one. Each operation
 * builds its own ThoughtHelper from the stored context. Add and read results return on the main
 * thread through a ThoughtListener, while updateThought reports nothing.
 */
package com.prirator.yohobuy.shareorder.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.prirator.yohobuy.shareorder.db.ThoughtHelper;
import com.prirator.yohobuy.utils.ImagePoolExecutor;

import java.util.List;

public class ThoughtManager {
    private Context mContext;
    private List<String> mRecentListNames;

    public ThoughtManager(Context context) {
        mContext = context;
    }

    /**
     * The helper's boolean result goes to listener.addNewSuccess on the main thread; the listener
     * must not be null.
     */
    public void addNewThought(final String name, final ThoughtListener<Boolean> listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return new ThoughtHelper(mContext).addNewThought(name);
            }

            @Override
            protected void onPostExecute(Boolean addSuccess) {
                super.onPostExecute(addSuccess);
                listener.addNewSuccess(addSuccess);
            }
        }.executeOnExecutor(ImagePoolExecutor.getInstance().getExecutor());
    }

    /**
     * find the recent thoughts
     */
    public void getRecentThought(final boolean isLike, final String input, final ThoughtListener<List<String>> listener) {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                ThoughtHelper thoughtHelper = new ThoughtHelper(mContext);
                List<String> recentListNames;
                if (isLike) {
                    // The result is kept per call, and onPostExecute reads its own result.
                    recentListNames = thoughtHelper.getRecentThoughtList(isLike, input);
                } else {
                    recentListNames = thoughtHelper.getRecentThoughtList();
                }
                return recentListNames;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                super.onPostExecute(result);
                if (result != null && result.size() > 0) {
                    if (isLike) {
                        listener.getRecentList(result, true);
                    } else {
                        listener.getRecentList(result, false);
                    }
                } else {
                    listener.getRecentList(null, false);
                }
            }
        }.executeOnExecutor(ImagePoolExecutor.getInstance().getExecutor());
    }

    /**
     * Fire and forget: the helper's result is dropped and no callback runs.
     */
    public void updateThought(final String thought) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return new ThoughtHelper(mContext).updateThought(thought);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
            }
        }.executeOnExecutor(ImagePoolExecutor.getInstance().getExecutor());
    }

    /**
     * Inner class, so an instance needs an enclosing ThoughtManager. Both methods are empty
     * defaults, letting a subclass override only the callback it uses; T is Boolean for adding and
     * List<String> for recent lists.
     */
    public abstract class ThoughtListener<T> {

        public void addNewSuccess(T data) {
        }

        public void getRecentList(T data, boolean isLike) {
        }
    }
}
