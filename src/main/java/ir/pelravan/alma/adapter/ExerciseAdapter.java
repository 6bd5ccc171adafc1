/*
 * RecyclerView adapter that shows one row per Exercise with its trimmed name and forwards a tap on
 * the row's root layout to a listener set through setOnItemClickListener. The list is the caller's
 * own object, held by reference, so the caller must notify the adapter after changing it.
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
import ir.pelravan.alma.models.Exercise;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.CustomViewHolder> {

    private Context mContext;
    private List<Exercise> exerciseItemList;
    private ExerciseAdapter.OnItemClickListener onItemClickListener;



    public ExerciseAdapter(Context context , List<Exercise> feedItemList) {
        this.exerciseItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_exercise, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // getName() has to be non-null for every item, since trim() is called on it.
        final Exercise exerciseItem = exerciseItemList.get(i);

        //Setting text view title
        customViewHolder.textView.setText(exerciseItem.getName().trim());
        // A fresh listener per bind captures this row's Exercise, so a recycled holder always
        // reports the item it currently shows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws NullPointerException if no listener was set before the tap.
                onItemClickListener.onItemClick(exerciseItem);
            }
        };
        customViewHolder.ll_root.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (null != exerciseItemList ? exerciseItemList.size() : 0);
    }

    /**
     * Looks up the title and root views once per inflated row, so binding only assigns text and a
     * click handler.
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

    public ExerciseAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ExerciseAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Exercise exercise);
    }
}
