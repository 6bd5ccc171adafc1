/*
 * RecyclerView adapter for the foods logged in a meal: each row shows the food's name looked up
 * through Utils by the log's food id, the delete area asks for confirmation and then removes the
 * log from storage and the list, and tapping the row opens EditFoodLogActivity for that log. swap
 * replaces all rows at once.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.FoodLog;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.EditFoodLogActivity;

import java.util.List;

public class MealFoodAdapter extends RecyclerView.Adapter<MealFoodAdapter.CustomViewHolder> {

    private Context mContext;
    private List<FoodLog> foodItemList;
    private Utils utils;
    private Typeface tf;


    public MealFoodAdapter(Context context , List<FoodLog> feedItemList) {
        this.foodItemList = feedItemList;
        this.mContext = context;
        utils = Utils.getInstance(context);
        tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);
    }

    /**
     * When a list is held it is cleared and refilled in place, so the list originally passed in
     * changes as well; a null held list is simply replaced by the argument.
     */
    public void swap(List<FoodLog> foods) {
        if (foodItemList != null) {
            foodItemList.clear();
            foodItemList.addAll(foods);
        } else {
            foodItemList = foods;
        }
        notifyDataSetChanged();
    }

    @Override
    public MealFoodAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_meal_food, null);
        MealFoodAdapter.CustomViewHolder viewHolder = new MealFoodAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MealFoodAdapter.CustomViewHolder customViewHolder, final int position) {
        // Each bind resolves the name by passing the food id, as a string, to utils.get_food; a
        // null result from that lookup would throw here.
        final FoodLog foodItem = foodItemList.get(position);

        //Setting text view title
        customViewHolder.textView.setText(utils.get_food(String.valueOf(foodItem.getFood_id())).getName());
        customViewHolder.ic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation comes first: only the positive button calls removeAt, and the
                // negative callback is empty.
                utils.show_dialog(mContext)
                        .title("هشدار حذف")
                        .content("آیا از حذف این غذا مطمئن هستید ؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .iconRes(R.drawable.ic_delete)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Uses the position captured at bind time; removeAt's range
                                // notification rebinds later rows so their captured positions
                                // follow the shrinking list.
                                removeAt(position);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
                        })
                        .show();
            }
        });

        customViewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids are sent as String extras under food_id and food_log_id, so the
                // receiving screen has to read them as strings under these keys.
                Intent intent = new Intent(mContext, EditFoodLogActivity.class);
                intent.putExtra("food_id",String.valueOf(foodItem.getFood_id()));
                intent.putExtra("food_log_id",String.valueOf(foodItem.getId()));
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // fails, so mContext should be an Activity.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != foodItemList ? foodItemList.size() : 0);
    }

    private void removeAt(int position) {
        // The row is removed only after delete_food_log returns true; on failure nothing on screen
        // changes.
        if ( utils.delete_food_log(foodItemList.get(position).getId()) ) {
            foodItemList.remove(position);
            notifyItemRemoved(position);
            // With three foods and position 0 removed, two remain and both rebind, picking up
            // positions 0 and 1 for their delete handlers.
            notifyItemRangeChanged(position, foodItemList.size());
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ic_delete;
        TextView textView;
        LinearLayout ll_root;

        CustomViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.tv_title);
            this.ll_root  = (LinearLayout)view.findViewById(R.id.root);
            this.ic_delete= (LinearLayout)view.findViewById(R.id.ll_delete);
        }
    }
}
