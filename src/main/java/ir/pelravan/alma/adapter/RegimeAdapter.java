/*
 * Binds a list of RegimeGetter diet entries to RecyclerView rows. Each row shows the food name
 * with a quantity and measure name, a calorie total and an optional description. Calories and
 * measure names are looked up through the shared Utils instance on every bind. Tapping a row
 * starts AddFoodRegimeActivity with the entry's ids as string extras, while the row's replace
 * button hands the entry to the OnItemClickListener set by the host. The list can be replaced
 * later through swap.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.RegimeGetter;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.AddFoodRegimeActivity;

import java.util.List;

public class RegimeAdapter extends RecyclerView.Adapter<RegimeAdapter.CustomViewHolder> {

    private Context mContext;
    private List<RegimeGetter> foodItemList;
    private Utils utils;
    private Typeface tf;
    /**
     * Receives the entry when a row's replace button is tapped; it is only read inside the click
     * handler, so it must be set before the first tap.
     */
    private RegimeAdapter.OnItemClickListener onItemClickListener;


    public RegimeAdapter(Context context, List<RegimeGetter> feedItemList) {
        foodItemList = feedItemList;
        mContext = context;
        utils = Utils.getInstance(context);

        tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);
    }

    /**
     * Reuses the existing list object by clearing it and copying the new entries in, so anyone
     * holding that list sees the change; only when there is no list yet is the given one adopted,
     * and in both cases every row is redrawn.
     */
    public void swap(List<RegimeGetter> datas) {
        if (foodItemList != null) {
            foodItemList.clear();
            foodItemList.addAll(datas);
        } else {
            foodItemList = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_regime_food, null);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RegimeAdapter.CustomViewHolder customViewHolder, int i) {
        final RegimeGetter foodItem = foodItemList.get(i);

        // With measure id 0 the size is scaled by gram_calorie per 100, e.g. size 150 and
        // gram_calorie 200 give 150 × 2 = 300; any other measure multiplies amount by
        // unit_calorie, e.g. 2 × 90 = 180.
        float sum_calorie = 0;

        if (foodItem.getMeasure_id() == 0) {
            Log.i("dbgg", "food size: " + foodItem.getSize() + "measure size : " + foodItem.getMeasure_id());
            sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

        } else {
            sum_calorie = foodItem.getAmount()
                    * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();
        }


        if (foodItem.getDecimal() > 0) {
            customViewHolder.textView.setText(foodItem.getFood_name() + " - " + foodItem.getAmount() + " " + utils.get_measure_name(foodItem.getMeasure_id()));

        } else
            customViewHolder.textView.setText(foodItem.getFood_name() + " - " + foodItem.getSize() + " " + utils.get_measure_name(foodItem.getMeasure_id()));

        customViewHolder.textView_measure.setText("کالری مصرفی : " + (sum_calorie));

        // Null and empty descriptions both hide the view; it has to be set to GONE explicitly
        // because a recycled holder may still show the previous row's description.
        if (foodItem.getDescription() != null) {
            if (!foodItem.getDescription().isEmpty()) {
                customViewHolder.tv_description.setVisibility(View.VISIBLE);
                customViewHolder.tv_description.setText("توضیحات : " + foodItem.getDescription());
            } else {
                customViewHolder.tv_description.setVisibility(View.GONE);
            }
        } else
            customViewHolder.tv_description.setVisibility(View.GONE);

        // The listener is replaced on every bind because holders are recycled, and the final
        // foodItem captures this position's entry rather than whatever the holder showed before.
        customViewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, AddFoodRegimeActivity.class);
                intent.putExtra("food_id", String.valueOf(foodItem.getFood_id()));
                intent.putExtra("meal_food", String.valueOf(foodItem.getMeal_id()));
                intent.putExtra("size", String.valueOf(foodItem.getSize()));
                intent.putExtra("decimal", String.valueOf(foodItem.getDecimal()));
                intent.putExtra("is_gram", String.valueOf(foodItem.getMeasure_id()));

                Log.i("dbggg", String.valueOf(foodItem.getMeasure_id()));
                mContext.startActivity(intent);
            }
        });


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(foodItem);
            }
        };

        customViewHolder.replace_food.setOnClickListener(onClickListener);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return (null != foodItemList ? foodItemList.size() : 0);
    }

    /**
     * Removes the row only when utils.delete_food_log reports success; the range change after
     * notifyItemRemoved makes the following rows rebind with their shifted positions.
     */
    private void removeAt(int position) {

        if (utils.delete_food_log(foodItemList.get(position).getId())) {
            foodItemList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, foodItemList.size());
        }
    }

    public RegimeAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RegimeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RegimeGetter getter);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        //this class holds the elements of a row in the recycler view
        TextView textView, textView_measure, tv_description;
        LinearLayout ll_root;
        Button replace_food;


        CustomViewHolder(View view) {
            super(view);
            //find the row elements by id
            this.textView_measure = (TextView) view.findViewById(R.id.tv_measure);
            this.tv_description = (TextView) view.findViewById(R.id.tv_description);
            this.textView = (TextView) view.findViewById(R.id.tv_title);
            this.ll_root = (LinearLayout) view.findViewById(R.id.root);
            this.replace_food = (Button) view.findViewById(R.id.replace_food);
        }
    }
}
