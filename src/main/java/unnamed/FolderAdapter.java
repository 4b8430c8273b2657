/*
 * Shows image folders in a RecyclerView, one row per ImageFolder with a cover image loaded by
 * Glide, the folder name, its image count and a mark on the selected row. setFolders swaps in the
 * list and redraws it. A row click records that row's position as selected, redraws every row so
 * only that one shows the mark, and passes the folder's name and images to the registered
 * FolderSelectListener. Selection starts at index 0, so the first folder is marked before any
 * click.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.app.community.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 until setFolders runs; setFolders then keeps the
     * caller's list object itself.
     */
    private List<ImageFolder> folders = new ArrayList<>();
    private FolderSelectListener listener;
    private int selectedIndex = 0;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
        // A full refresh rebinds every row, because the new list may share nothing with the old
        // one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderHolder(parent, viewType);
    }

    public FolderViewHolder createFolderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolderView((FolderViewHolder) holder, position);
    }

    public void bindFolderView(final FolderViewHolder holder, final int position) {
        final ImageFolder folder = folders.get(position);
        // The folder's first image path is used as the cover; the same placeholder shows while
        // loading and when loading fails.
        Glide.with(context).load(new File(folder.getFirstImagePath()))
                .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                .centerCrop().into(holder.firstImage);
        holder.folderName.setText(folder.getName());
        holder.imageCount.setText(context.getString(R.string.num_postfix, folder.getImageNum()));
        holder.selectedMark.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing at all, not even moving the selection
                // mark.
                if (listener != null) {
                    selectedIndex = position;
                    // Every row is rebound because this bind method is the only place the mark's
                    // visibility is set, so this is how the previously selected row loses its
                    // mark.
                    notifyDataSetChanged();
                    listener.onFolderSelected(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnFolderSelectedListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    public interface FolderSelectListener {
        void onFolderSelected(String folderName, List<ImageItem2> images);
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView firstImage;
        TextView folderName;
        TextView imageCount;
        ImageView selectedMark;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            firstImage = (ImageView) itemView.findViewById(R.id.first_image);
            folderName = (TextView) itemView.findViewById(R.id.folder_name);
            imageCount = (TextView) itemView.findViewById(R.id.image_num);
            selectedMark = (ImageView) itemView.findViewById(R.id.is_selected);
        }
    }

}
