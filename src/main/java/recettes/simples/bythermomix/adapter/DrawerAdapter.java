/*
 * Feeds the navigation drawer's RecyclerView from a list of CategoryModel entries and draws each
 * entry's name and image through the shared ImageLoader. Clicks go from each CategoryViewHolder
 * straight to the listener and carry the recycler position, so callers convert it with
 * getCategoryPosition before indexing the list. setSelected stores one recycler position to
 * highlight and rebinds every row.
 */
package recettes.simples.bythermomix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import recettes.simples.bythermomix.R;
import recettes.simples.bythermomix.database.model.CategoryModel;

/**
 * The drawer's rows: a plain header at recycler position 0, then one row per category, so the
 * category at index i of the list stands at recycler position i + 1.
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CATEGORY = 1;

    private List<CategoryModel> mCategoryList;
    private CategoryViewHolder.OnItemClickListener mListener;
    /**
     * -1 matches no row, so nothing is highlighted until setSelected is called. The value is a
     * recycler position, header included.
     */
    private int mSelected = -1;

    public DrawerAdapter(List<CategoryModel> categoryList, CategoryViewHolder.OnItemClickListener listener) {
        refill(categoryList, listener);
    }

    /**
     * Swaps both the list and the listener and rebinds every row. Holders that already exist keep
     * the listener they were built with, because CategoryViewHolder stores it once.
     */
    public void refill(List<CategoryModel> categoryList, CategoryViewHolder.OnItemClickListener listener) {
        mCategoryList = categoryList;
        mListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Inverse of getRecyclerPositionByCategory. Recycler position 3 gives list index 2, and the
     * header at 0 gives -1, which is no valid index.
     */
    public int getCategoryPosition(int recyclerPosition) {
        return recyclerPosition - 1;
    }

    public int getRecyclerPositionByCategory(int categoryPosition) {
        return categoryPosition + 1;
    }

    public void setSelected(int recyclerPosition) {
        mSelected = recyclerPosition;
        // Rebinding every row clears the highlight from the previously selected row, because each
        // bind resets the background.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the list size to make room for the header, so an empty list still yields a
        // count of 1.
        return mCategoryList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header is a bare empty View in an anonymous holder, with no layout and nothing
            // bound to it.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
        return new CategoryViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) return;
        CategoryModel category = mCategoryList.get(getCategoryPosition(position));
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.mNameTextView.setText(category.getName());
        ImageLoader.getInstance().displayImage(category.getImage(), categoryHolder.mImageView);
        // Resource 0 clears the background. Without it, a recycled holder that once showed the
        // selected row would keep its highlight.
        holder.itemView.setBackgroundResource(position == mSelected ? R.color.drawer_selected : 0);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface OnItemClickListener {
            void onItemClick(View view, int position, long id, int depth);
        }

        private final TextView mNameTextView;
        private final ImageView mImageView;
        private final OnItemClickListener mListener;

        public CategoryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mNameTextView = itemView.findViewById(R.id.drawer_item_name);
            mImageView = itemView.findViewById(R.id.drawer_item_image);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the recycler position, header included. getItemId is
            // RecyclerView.NO_ID because this adapter doesn't turn on stable ids. depth is always
            // 0.
            mListener.onItemClick(view, getAdapterPosition(), getItemId(), 0);
        }
    }
}
