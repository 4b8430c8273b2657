package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the sub labels (CategoryModel.CategorySubItem) of the open category; shows names and
 * passes clicks on to the listener.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    private List<CategoryModel.CategorySubItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public SubCategoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<CategoryModel.CategorySubItem> getItems() {
        return items;
    }

    public List<CategoryModel.CategorySubItem> getData() {
        return items;
    }

    /**
     * Keeps the caller's list by reference; the caller refreshes.
     */
    public void setItems(List<CategoryModel.CategorySubItem> items) {
        this.items = items;
    }

    public void setData(List<CategoryModel.CategorySubItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_sub_label_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.vName = (TextView) view.findViewById(R.id.categry_sub_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.vName.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
