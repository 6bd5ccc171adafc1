/*
 * Lists foods matching the typed search text and, when started with a calorie extra, opens
 * ReplaceFoodRegimeActivity for the tapped food. The text watcher refills foodList from
 * utils.get_foods once at least two characters are typed, swapping in a new FoodAdapter each time,
 * and shows a placeholder for shorter input. start_add_food forwards the meal, calorie and regime
 * extras it received and closes this screen.
 */
package ir.pelravan.alma.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ir.pelravan.alma.R;
import ir.pelravan.alma.adapter.FoodAdapter;
import ir.pelravan.alma.models.Food;
import ir.pelravan.alma.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodActivity extends AppCompatActivity
{
    Utils utils;
    Context context;

    List<Food> foodList;
    FoodAdapter adapter;
    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;
        utils = Utils.getInstance(context);

        setContentView(R.layout.activity_list_foods);

        intent = getIntent();

        foodList = new ArrayList<>();
        adapter = new FoodAdapter(context,foodList);

        final EditText search_input = (EditText) findViewById(R.id.input_search);
        final LinearLayout place_holder = (LinearLayout) findViewById(R.id.place_holder);
        final RecyclerView rv_foods = (RecyclerView) findViewById(R.id.rv_foods);

        rv_foods.setLayoutManager(new LinearLayoutManager(context));
        rv_foods.setAdapter(adapter);

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Two characters is the minimum for a query; one or none clears the list and shows
                // the placeholder.
                if(s.length() >= 2 )
                {
                    place_holder.setVisibility(View.GONE);

                    foodList.clear();
                    foodList.addAll(utils.get_foods(s));

                    // A new adapter replaces the old one on each query, which is why the item
                    // click listener below is set again on every text change.
                    adapter = new FoodAdapter(context,foodList);
                    rv_foods.setAdapter(adapter);
                }
                else
                {
                    foodList.clear();
                    adapter.notifyDataSetChanged();
                    place_holder.setVisibility(View.VISIBLE);
                }

                // Attached to whichever adapter is current; taps do nothing unless this activity
                // was started with a calorie extra.
                adapter.setOnItemClickListener(new FoodAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Food item)
                    {
                        if(intent.hasExtra("calorie"))
                            start_add_food(item.getId());
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

    }

    /**
     * food_id is sent as a string because ReplaceFoodRegimeActivity reads it with getStringExtra
     * and parses it. The other extras default to 0 if absent, and finish removes the search screen
     * so closing the replacement goes back past it.
     */
    public void start_add_food(long food_id)
    {
        Intent intent_replace = new Intent(context,ReplaceFoodRegimeActivity.class);
        intent_replace.putExtra("food_id", String.valueOf(food_id));
        intent_replace.putExtra("meal_food",intent.getIntExtra("meal_food",0));
        intent_replace.putExtra("calorie",intent.getFloatExtra("calorie",0));
        intent_replace.putExtra("regime_id",intent.getLongExtra("regime_id",0));

        startActivity(intent_replace);
        finish();
    }

}
