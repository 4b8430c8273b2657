/*
 * Backs a RecyclerView picker grid with an optional camera cell at adapter position 0, followed by
 * one cell per picture. Selection is held twice: selectedPictures keeps the picked items in order,
 * and a map from path to a 1-based number drives the badge on each cell. Taps either toggle
 * selection or go to SelectionListener, depending on selectionMode, allowToggle and whether a
 * listener is set. When a listener is set, each selection change reaches onSelectionChanged. When
 * the camera cell is shown, picture index i sits at adapter position i+1.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.app.community.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; with none set, every item tap toggles selection and the camera cell does nothing.
     */
    private SelectionListener listener;
    private Context context;

    //每次选择后都要改变position
    private Map<String, Integer> selectedPositions;

    /**
     * 是否显示摄像头图标
     */
    private boolean showCamera = true;

    /**
     * 是否点击切换勾选状态
     */
    private boolean allowToggle = true;

    /**
     * 选择模式
     */
    private int selectionMode = 1;

    /**
     * 最多选择多少图片
     */
    private int maxSelection;

    /**
     * Only grows, through addPictures and prependPictures; no method here removes pictures.
     */
    private List<ImageItem2> pictures = new ArrayList<ImageItem2>();

    /**
     * 被选择图片列表
     */
    private List<ImageItem2> selectedPictures = new ArrayList<ImageItem2>();

    public ImageGridAdapter2(Context context, int maxSelection,int selectionMode, boolean showCamera, boolean allowToggle) {
        // selectedPositions maps a picture path to its 1-based selection number; the removal paths
        // shift higher numbers down by one so they stay contiguous.
        selectedPositions = new HashMap<>();
        this.context = context;
        this.selectionMode = selectionMode;
        this.maxSelection = maxSelection;
        this.showCamera = showCamera;
        this.allowToggle = allowToggle;
    }


    /**
     * 添加图片对象列表到适配器
     */
    public void addPictures(List<ImageItem2> pictures) {
        this.pictures.addAll(pictures);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the front of both the grid and the selection, but only the first new picture gets
     * a badge number, equal to the new selection size. With 2 already selected, prepending one
     * gives it number 3 while it sits first in selectedPictures. An empty list throws at
     * pictures.get(0).
     */
    public void prependPictures(List<ImageItem2> pictures) {
        this.pictures.addAll(0,pictures);
        this.selectedPictures.addAll(0,pictures);
        int position = selectedPictures.size();
        selectedPositions.put(pictures.get(0).getPath(), position);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(selectedPictures);
        }
    }

    /**
     * Keeps the caller's list itself, so later toggles mutate it; selectedPositions is left as it
     * was, so badges do not follow the new list.
     */
    public void setSelectedPictures(List<ImageItem2> pictures) {
        this.selectedPictures = pictures;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(selectedPictures);
        }
    }


    /**
     * 移除对应的Position
     */
    public void removeSelectedAt(int position) {
        // position indexes selectedPictures, not the grid. The picture must have a number in the
        // map, or unboxing null throws. Numbers above the removed one shift down: removing B from
        // A=1, B=2, C=3 gives A=1, C=2.
        int value = selectedPositions.get(selectedPictures.get(position).getPath());
        selectedPositions.remove(selectedPictures.get(position).getPath());
        selectedPictures.remove(position);
        Map<String, Integer> map1 = new HashMap<>();
        for (Map.Entry<String, Integer> p : selectedPositions.entrySet()) {
            try {
                String path1 = p.getKey().toString();
                Integer pp1 = p.getValue();
                if (pp1 > value) {
                    pp1 = pp1 - 1;
                }
                map1.put(path1, pp1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedPictures);
        }
        selectedPositions.clear();
        selectedPositions.putAll(map1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera cell, type 2 a picture cell.
        return showCamera && position == 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
            holder = new CameraHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
            holder = new PictureHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        if (getItemViewType(position) == 1) {
            CameraHolder holder = (CameraHolder) vHolder;
            holder.cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
        } else {
            final PictureHolder holder = (PictureHolder) vHolder;
            // Drops the camera cell's slot to get the picture index.
            final ImageItem2 picture = pictures.get(showCamera ? position - 1 : position);
            Glide.with(context).load(new File(picture.getPath())).centerCrop().thumbnail(0.5f).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).crossFade().into(holder.pictureView);

            if (selectionMode == 2) {
                holder.checkView.setVisibility(View.GONE);
            }
            // Tint comes from membership in selectedPictures, while the badge below comes from the
            // number map.
            boolean isSelected = isPictureSelected(picture);
            setItemSelected(holder, isSelected);

            Integer p = selectedPositions.get(picture.getPath());
            if (p != null) {
                holder.checkView.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("" + p);
            } else {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
            }

            // 点击勾选框
            if (allowToggle) {
                // Only attached when allowToggle is set; otherwise the check box has no handler of
                // its own.
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelection(holder, picture);
                    }
                });
            }

            // 点击ItemView
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parsed as (mode not 2 and no check toggling) or no listener; in that case
                    // the tap toggles. Otherwise the listener gets the picture and its index with
                    // the camera slot removed.
                    if (selectionMode != 2 && !allowToggle || listener == null) {
                        toggleSelection(holder, picture);
                    } else {
                        listener.onPictureClick(picture, showCamera ? position - 1 : position);
                    }
                }
            });
            // Tapping the badge always toggles, which for a numbered picture removes it.
            holder.countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(holder, picture);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for the camera when it is shown.
        return showCamera ? pictures.size() + 1 : pictures.size();
    }

    /**
     * Reads the current state from the check view's selected flag, set by setItemSelected, rather
     * than from the list. At the cap only deselection passes; a new pick shows a toast and changes
     * nothing.
     */
    private void toggleSelection(PictureHolder holder, ImageItem2 picture) {
        boolean isSelected = holder.checkView.isSelected();
        // 如果已经选择满了，不准再选了
        if (selectedPictures.size() >= maxSelection && !isSelected) {
            Toast.makeText(context, context.getString(R.string.message_max_num, maxSelection), Toast.LENGTH_LONG).show();
            return;
        }


        if (isSelected) {
            for (ImageItem2 pp : selectedPictures) {
                if (pp.getPath().equals(picture.getPath())) {
                    // Removing inside the for-each works only because the loop breaks right after;
                    // another iteration would throw ConcurrentModificationException.
                    selectedPictures.remove(pp);
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.countView.setVisibility(View.INVISIBLE);
                    //枚举索引
                    Integer value = selectedPositions.get(picture.getPath());
                    selectedPositions.remove(picture.getPath());
                    Map<String, Integer> map1 = new HashMap<>();
                    for (Map.Entry<String, Integer> p : selectedPositions.entrySet()) {
                        try {
                            String path1 = p.getKey().toString();
                            Integer pp1 = p.getValue();
                            // Numbers above the removed one move down by one to close the gap, as
                            // in removeSelectedAt.
                            if (value != null && pp1 > value) {
                                pp1 = pp1 - 1;
                            }
                            map1.put(path1, pp1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    selectedPositions.clear();
                    selectedPositions.putAll(map1);
                    notifyDataSetChanged();
                    break;
                }
            }
        } else {
            selectedPictures.add(picture);
            // A new pick is numbered by the selection size after adding: with 2 already chosen,
            // the third tap shows 3.
            int position = selectedPictures.size();
            selectedPositions.put(picture.getPath(), position);
            holder.checkView.setVisibility(View.INVISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText("" + position);
        }
        // Flips the tint and the check flag that the next toggle reads.
        setItemSelected(holder, !isSelected);
        if (listener != null) {
            listener.onSelectionChanged(selectedPictures);
        }
    }

    /**
     * Returns the live list, so callers see and can change the adapter's selection.
     */
    public List<ImageItem2> getSelectedPictures() {
        return selectedPictures;
    }

    public List<ImageItem2> getPictures() {
        return pictures;
    }

    /**
     * Matches by path, scanning the whole selection.
     */
    public boolean isPictureSelected(ImageItem2 picture) {
        for (ImageItem2 p : selectedPictures) {
            if (p.getPath().equals(picture.getPath())) {
                return true;
            }
        }
        return false;
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView pictureView;
        ImageView checkView;
        TextView countView;

        public PictureHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pictureView = (ImageView) itemView.findViewById(R.id.picture);
            checkView = (ImageView) itemView.findViewById(R.id.check);
            countView = (TextView) itemView.findViewById(R.id.check_numTips);
        }
    }


    static class CameraHolder extends RecyclerView.ViewHolder {
        View cameraView;

        public CameraHolder(View itemView) {
            super(itemView);
            this.cameraView = itemView;
        }
    }

    /**
     * The check view's selected flag is the state toggleSelection reads; the two overlay colors
     * mark picked and unpicked cells.
     */
    public void setItemSelected(PictureHolder holder, boolean isSelected) {
        holder.checkView.setSelected(isSelected);
        if (isSelected) {
            holder.pictureView.setColorFilter(context.getResources().getColor(R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.pictureView.setColorFilter(context.getResources().getColor(R.color.image_overlay), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onCameraClick();

        /**
         * showCameraPosition is the index into the picture list, with the camera slot already
         * removed.
         */
        void onPictureClick(ImageItem2 picture, int showCameraPosition);

        void onSelectionChanged(List<ImageItem2> selectedPictures);
    }
}
