/*
 * RecyclerView adapter listing Food items by name, one row each; tapping a row's root layout
 * passes that Food to the OnItemClickListener set on the adapter. The list is kept by reference,
 * so changes the caller makes to it show up after a notify call.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.pelravan.alma.R;
import ir.pelravan.alma.models.Food;

import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.CustomViewHolder> {

    private Context mContext;
    private List<Food> foodItemList;
    private OnItemClickListener onItemClickListener;



    public FoodAdapter(Context context , List<Food> feedItemList) {
        this.foodItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_food, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final Food foodItem = foodItemList.get(i);

        //Setting text view title
        customViewHolder.textView.setText(foodItem.getName());
        // Built on each bind so the handler closes over the Food for this position, even when
        // holders are reused.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes setOnItemClickListener was called first; a null listener makes this tap
                // throw.
                onItemClickListener.onItemClick(foodItem);
            }
        };
        customViewHolder.ll_root.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null, so an adapter created without data renders empty.
        return (null != foodItemList ? foodItemList.size() : 0);
    }

    /**
     * Caches tv_title and root from the inflated row; if either id is missing from row_food,
     * findViewById gives null and that field stays null.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView textView;
        protected LinearLayout ll_root;

        public CustomViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.tv_title);
            this.ll_root = (LinearLayout)view.findViewById(R.id.root);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Food food);
    }
}
