/*
 * Shows filter choices from a cursor as square image-and-label items and keeps the owning
 * activity's filter fragment in step with the cursor in use. Rows are bound through cached column
 * indices and highlighted when their position matches the fragment's selection. Queries run either
 * asynchronously through FilterQueryHandler or synchronously from FilterManager, and changeCursor
 * mirrors each new cursor into the fragment's cursor field.
 */
package com.prirator.yohobuy.shareorder.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.shareorder.manager.FilterManager;
import com.prirator.yohobuy.shareorder.ui.PublishActivity;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class FilterAdapter extends SimpleCursorAdapter {

    private PublishActivity mActivity;
    private FilterQueryHandler mQueryHandler;
    private String mConstraint = null;
    private boolean mConstraintIsValid = false;

    private int mDrawableNameIdx;
    private int mTextNameIdx;
    private int mEnumNameIdx;

    private int mListHeight;

    public FilterAdapter(int height, Context context, PublishActivity activity, int layout, Cursor c, String from[], int to[]) {
        super(context, layout, c, from, to);

        mActivity = activity;
        mListHeight = height;
        getColumnIndices(c);

        ContentResolver resolver = context.getContentResolver();
        mQueryHandler = new FilterQueryHandler(resolver);
    }

    /**
     * A null cursor leaves the previously cached indices unchanged; getColumnIndex returns -1 for
     * a column the cursor lacks.
     */
    private void getColumnIndices(Cursor cursor) {
        if (cursor != null) {
            mDrawableNameIdx = cursor.getColumnIndex("drawable_name");
            mTextNameIdx = cursor.getColumnIndex("text_name");
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        YohobuyImageView ivFrame = (YohobuyImageView) view.findViewById(R.id.takepublishframelistitem_imageviewex_frame);
        ivFrame.setPlaceHolderImage(null);

        TextView tvFrameName = (TextView) view.findViewById(R.id.takepublishframelistitem_textview_framename);

        FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) ivFrame.getLayoutParams();
        // Width and height both take mListHeight, making the image a square as tall as the list,
        // and the label gets the same width so it lines up under it.
        lpFrame.width = mListHeight;
        lpFrame.height = mListHeight;
        ivFrame.setLayoutParams(lpFrame);

        FrameLayout.LayoutParams lpName = (FrameLayout.LayoutParams) tvFrameName.getLayoutParams();
        lpName.width = mListHeight;
        tvFrameName.setLayoutParams(lpName);

        String drawableName = cursor.getString(mDrawableNameIdx);
        String textName = cursor.getString(mTextNameIdx);

        // getIdentifier returns 0 when no drawable resource has this name.
        int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        ivFrame.requestResDrawable(resId);
        tvFrameName.setText(textName);

        if (cursor.getPosition() == mActivity.getFilterBottomFragment().selectedPosition) {
            tvFrameName.setBackgroundResource(R.color.filter_txt_p);
        } else {
            tvFrameName.setBackgroundResource(R.color.filter_txt_n);
        }

    }

    @Override
    public void changeCursor(Cursor cursor) {
        // A cursor that arrives while the activity is finishing is closed and replaced by null, so
        // the adapter holds no open cursor for a screen that is going away.
        if (mActivity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // Swapping only when the cursor differs from the fragment's current one avoids rebinding
        // to the same cursor, and the indices are refreshed because a new cursor may place its
        // columns differently.
        if (cursor != mActivity.getFilterBottomFragment().cursor) {
            mActivity.getFilterBottomFragment().cursor = cursor;
            super.changeCursor(cursor);
            getColumnIndices(cursor);
        }
    }

    public FilterQueryHandler getQueryHandler() {
        return mQueryHandler;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return super.newView(context, cursor, parent);
    }

    public class FilterQueryHandler extends AsyncQueryHandler {
        public FilterQueryHandler(ContentResolver cr) {
            super(cr);
        }

        // Starts an asynchronous query and returns null, or returns the filters directly.
        public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy, boolean isAsync) {
            Cursor cursor = null;
            if (isAsync) {
                QueryArgs args = new QueryArgs();
                args.uri = uri;
                args.projection = projection;
                args.selection = selection;
                args.selectionArgs = selectionArgs;
                args.orderBy = orderBy;
                startQuery(0, args, uri, projection, selection, selectionArgs, orderBy);
            } else {
                cursor = FilterManager.instance().getFilters();
            }
            return cursor;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The flag tells the fragment whether this result came from a query started with a
            // cookie: true for the first asynchronous query, false for the follow-up.
            mActivity.getFilterBottomFragment().updateCursor(cursor, cookie != null);
            // A first result (token 0) of 100 or more rows starts one follow-up query with the
            // same arguments under token 1 and no cookie, so the follow-up never chains again; 150
            // rows start it, 40 rows do not.
            if (token == 0 && cookie != null && cursor != null && !cursor.isClosed() && cursor.getCount() >= 100) {
                QueryArgs args = (QueryArgs) cookie;
                startQuery(1, null, args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy);
            }
        }

        class QueryArgs {
            public Uri uri;
            public String[] projection;
            public String selection;
            public String[] selectionArgs;
            public String orderBy;
        }

    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String s = constraint.toString();
        // Repeating the last constraint returns the current cursor without querying again, so
        // filtering on "ab" twice queries only once.
        if (mConstraintIsValid && ((s == null && mConstraint == null) || (s != null && s.equals(mConstraint)))) {
            return getCursor();
        }

        Cursor cursor = mActivity.getFilterBottomFragment().queryCursor(mQueryHandler, s, false);

        mConstraint = s;
        mConstraintIsValid = true;
        return cursor;
    }
}
