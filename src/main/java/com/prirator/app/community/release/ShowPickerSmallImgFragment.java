/*
 * Shows picked images as a horizontal thumbnail strip with a trailing slot, and sets an add-image
 * view (vNullImg) visible or gone by image count. The host activity or parent fragment must
 * implement OnPreviewClickListener and receives the index of a tapped thumbnail. addImg replaces
 * the whole selection, updates vNullImg and scrolls the strip; clear empties it. Lifecycle and
 * visibility callbacks report the page to PageTrackManager.
 */
package com.prirator.app.community.release;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.app.community.widget.HorizontalListview;

import java.io.File;
import java.util.List;

import unnamed.ImageItem2;
import com.bumptech.glide.Glide;
import unnamed.PageTrackManager;

public class ShowPickerSmallImgFragment extends Fragment {

    private ShowPickerSmallImgAdapter showPickerSmallImgAdapter;
    private HorizontalListview vHorizontalListview;

    private ImageView vNullImg;

    /**
     * Strip scroll in pixels; clear and addImg reset it to 0.
     */
    private int scrollXTotal;

    private int MAX_PIC_COUNT = 9;

    private OnPreviewClickListener onPreviewClickListener;

    public static ShowPickerSmallImgFragment newInstance() {
        return new ShowPickerSmallImgFragment();
    }

    /**
     * Count at which the adapter drops its trailing slot and from which vNullImg shows, until
     * MAX_PIC_COUNT is reached.
     */
    private int showAddImgmaxCount = 4;

    /**
     * 设置是否显示添加图片按钮
     */
    public void setShowAddImgmaxCount(int count){
        // MAX_PIC_COUNT always takes count, but showAddImgmaxCount only when count is below 4:
        // count 9 gives 9 and 4, count 3 gives 3 and 3.
        this.MAX_PIC_COUNT = count;
        if (count < 4){
            showAddImgmaxCount = count;
        }
    }

    /**
     * Throws IllegalArgumentException unless the activity or, failing that, the parent fragment
     * implements OnPreviewClickListener; the activity wins when both do.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof OnPreviewClickListener) {
            onPreviewClickListener = (OnPreviewClickListener) getActivity();
        } else if(getParentFragment() instanceof OnPreviewClickListener){
            onPreviewClickListener = (OnPreviewClickListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface "
                    + OnPreviewClickListener.class.getSimpleName());
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showpicker_small_img, container, false);
        vHorizontalListview = (HorizontalListview) view.findViewById(R.id.showSmallImg_horizontalListView);
        vNullImg = (ImageView) view.findViewById(R.id.imgSmallShow_imageView_nullImg);
        // The adapter must exist before setListener, whose click handler reads its list.
        showPickerSmallImgAdapter = new ShowPickerSmallImgAdapter(getActivity());
        vHorizontalListview.setAdapter(showPickerSmallImgAdapter);
        setListener();
        return view;
    }

    private void setListener(){
        vHorizontalListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the list size is the trailing slot, so only real images are
                // reported, by their list index.
                if (position != showPickerSmallImgAdapter.getList().size()){
                    onPreviewClickListener.onClickPreviewSmallImg(position);
                }
            }
        });
    }

    /**
     * vNullImg keeps its current visibility here.
     */
    public void clear() {
        showPickerSmallImgAdapter.clear();
        scrollXTotal = 0;
    }

    /**
     * 添加图片
     */
    public void addImg(List<ImageItem2> list) {
        // Clearing first makes each call replace the selection rather than extend it.
        showPickerSmallImgAdapter.clear();
        showPickerSmallImgAdapter.appendToList(list);
        scrollXTotal = 0;

        toggleNullImgByImgsSize(list.size());

        // The scroll offset is reset with the list above, so a selection past 4 images always
        // moves two thumbnail widths.
        if(showPickerSmallImgAdapter.getList().size() > 4) {
            scrollXTotal += getResources().getDimensionPixelOffset(R.dimen.picker_img_small_img_width) * 2;
            vHorizontalListview.scrollToOffset(scrollXTotal);
        }
    }

    /**
     * 切换添加按钮背景
     */
    public void toggleNullImgByImgsSize(int imgsSize){
        // With the defaults 4 and 9: 0 to 3 images hide vNullImg, 4 to 8 show it, 9 or more hide
        // it again.
        if(imgsSize >= MAX_PIC_COUNT){
            vNullImg.setVisibility(View.GONE);
        } else if (imgsSize >= showAddImgmaxCount){
            vNullImg.setVisibility(View.VISIBLE);
        } else {
            vNullImg.setVisibility(View.GONE);
        }
    }


    private class  ShowPickerSmallImgAdapter extends AbstractBaseAdapter<ImageItem2> {

        public ShowPickerSmallImgAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Adds a row for the trailing slot unless the list holds exactly showAddImgmaxCount
            // items; with 4, three items give 4 rows, four give 4, five give 6.
            return (mList.size() == showAddImgmaxCount) ? mList.size() : mList.size() + 1;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call without reusing convertView.
            View view = mInflater.inflate(R.layout.item_picker_small_img, null);

            ImageView vImageView = (ImageView) view.findViewById(R.id.item_pikcerSmallImg_imageView_picture);

            if ((mList != null) && (position != mList.size())) {
                Glide.with(getActivity()).load(new File(mList.get(position).getPath())).centerCrop().into(vImageView);

            } else {
                // The trailing slot shows ic_kuang and is hidden once the list reaches
                // showAddImgmaxCount, as for the sixth row with five images.
                vImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_kuang));

                if (mList.size() >= showAddImgmaxCount){
                    vImageView.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * position indexes the list last passed to addImg.
     */
    public interface OnPreviewClickListener {

        void onClickPreviewSmallImg(int position);
    }

    /**
     * Every tracking callback needs a context and a PageTrackManager instance, so calls while
     * detached report nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageVisibilityChanged(this,hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageExit(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onPageEnter(this);
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() != null && PageTrackManager.getInstance(getContext()) != null) {
            PageTrackManager.getInstance(getContext()).onFragmentVisibilityChanged(this,isVisibleToUser);
        }
    }
}
