/*
 * Shows one of three food-picking screens, chosen by the "index" argument: a searchable list of
 * all foods, an expandable list grouped by category, or a searchable list of favorite foods. Data
 * comes from Utils queries into the foodList and categoryList built in onCreate, and the search
 * listeners clear and refill foodList in place. Choosing a food in any screen calls
 * show_dialog_meal, which asks for a meal and a favorite flag. start_add_food then opens
 * AddFoodLogActivity with the food id and the meal number. Create instances through newInstance,
 * because onCreateView reads getArguments() without a null check.
 */
package ir.pelravan.alma.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.adapter.FoodAdapter;
import ir.pelravan.alma.adapter.FoodCategoryAdapter;
import ir.pelravan.alma.models.Food;
import ir.pelravan.alma.models.FoodCategory;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.AddFoodLogActivity;

import java.util.ArrayList;
import java.util.List;

public class FoodList extends Fragment {

    /**
     * Replaced by a new FoodAdapter on many text changes, so the click listener has to be attached
     * again to whichever instance is current.
     */
    FoodAdapter adapter;
    /**
     * The one list behind every FoodAdapter and the category adapter; searches clear and refill it
     * instead of swapping it, so adapters keep seeing the same object.
     */
    List<Food> foodList;
    ExpandableListView expandableListView;
    FoodCategoryAdapter expandableListAdapter;
    /**
     * Filled once in onCreate from utils.get_categories_foods() and handed to the category
     * adapter.
     */
    List<FoodCategory> categoryList;
    Typeface tf;
    Utils utils;


    /**
     * Stores the index under "index": 0 shows all foods, 1 the categories, 2 the favorites, and
     * any other value falls back to the screen for 0.
     */
    public static FoodList newInstance(int index) {

        FoodList fragment = new FoodList();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // foodList is created before the adapter because the adapter wraps this exact list.
        foodList = new ArrayList<Food>();
        adapter = new FoodAdapter(getContext(), foodList);
        // Utils is fetched with the application context before categoryList is filled from it,
        // since the fill calls into utils.
        utils = Utils.getInstance(getContext().getApplicationContext());
        categoryList = new ArrayList<FoodCategory>();
        categoryList.addAll(utils.get_categories_foods());
        tf = Typeface.createFromAsset(getActivity().getAssets(), Constants.IRANS_SANS);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = null;
        // getInt returns 0 when the key is missing, but getArguments() itself is null when the
        // fragment was not built by newInstance.
        switch (getArguments().getInt("index", 0)) {

            case 0:
                rootview = inflater.inflate(R.layout.fragment_list_foods, container, false);
                initListFood(rootview);
                break;
            case 1:
                rootview = inflater.inflate(R.layout.fragment_categories_food, container, false);
                initListCategoryFood(rootview);
                break;
            case 2:
                rootview = inflater.inflate(R.layout.fragment_fav_foods, container, false);
                initListFavoriteFood(rootview);
                break;
            default:
                rootview = inflater.inflate(R.layout.fragment_list_foods, container, false);
                initListFood(rootview);
                break;

        }


        return rootview;
    }

    /**
     * A placeholder stays visible until the query is at least two characters long; only then are
     * foods fetched.
     */
    private void initListFood(View v) {
        final EditText search_input = (EditText) v.findViewById(R.id.input_search);
        final LinearLayout place_holder = (LinearLayout) v.findViewById(R.id.place_holder);
        final RecyclerView rv_foods = (RecyclerView) v.findViewById(R.id.rv_foods);
        rv_foods.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_foods.setAdapter(adapter);

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: typing "a" empties the list and shows the placeholder, while "ab" hides
                // it and loads utils.get_foods("ab").
                if (s.length() >= 2) {
                    place_holder.setVisibility(View.GONE);
                    foodList.clear();
                    foodList.addAll(utils.get_foods(s));
                    // A fresh adapter is set each time, so the RecyclerView drops its old items
                    // and scroll state.
                    adapter = new FoodAdapter(getContext(), foodList);
                    rv_foods.setAdapter(adapter);
                } else {
                    foodList.clear();
                    // Here the adapter is kept, so notifyDataSetChanged is needed to make the
                    // cleared list show as empty.
                    adapter.notifyDataSetChanged();
                    place_holder.setVisibility(View.VISIBLE);
                }
                //click item
                adapter.setOnItemClickListener(new FoodAdapter.OnItemClickListener() {
                    // Opens the meal dialog for the clicked food's id. This runs after both
                    // branches because the first branch has just created an adapter that has no
                    // listener yet.
                    @Override
                    public void onItemClick(Food item) {
                        show_dialog_meal(item.getId());

                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Child rows are mapped back to a food id through getChildrenId, and that id goes to the same
     * meal dialog the other screens use.
     */
    private void initListCategoryFood(View v) {
        expandableListView = (ExpandableListView) v.findViewById(R.id.expandableListView);
        expandableListAdapter = new FoodCategoryAdapter(getContext().getApplicationContext(), categoryList, foodList);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                show_dialog_meal(expandableListAdapter.getChildrenId(childPosition, groupPosition));

                // Returning false reports the click as not consumed, so ExpandableListView's
                // default handling still runs.
                return false;
            }
        });

    }


    /**
     * Starts with every favorite food. Two or more typed characters filter with
     * get_favorite_foods(s), and anything shorter restores the full favorites list.
     */
    private void initListFavoriteFood(View v) {
        final EditText search_input = (EditText) v.findViewById(R.id.input_search);
        final RecyclerView rv_foods = (RecyclerView) v.findViewById(R.id.rv_foods);
        rv_foods.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        // foodList is only appended to here. It starts empty from onCreate because each fragment
        // instance builds just one screen.
        foodList.addAll(utils.get_favorite_foods());
        adapter = new FoodAdapter(getContext(), foodList);
        rv_foods.setAdapter(adapter);

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() >= 2) {
                    foodList.clear();
                    foodList.addAll(utils.get_favorite_foods(s));
                    adapter = new FoodAdapter(getContext(), foodList);
                    rv_foods.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    // Example: deleting "ab" back to "a" reloads all favorites rather than leaving
                    // the list empty, unlike the all-foods screen.
                    foodList.clear();
                    foodList.addAll(utils.get_favorite_foods());
                    adapter = new FoodAdapter(getContext(), foodList);
                    rv_foods.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
                //click item
                adapter.setOnItemClickListener(new FoodAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Food item) {
                        show_dialog_meal(item.getId());

                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Covers the adapter created at setup, before any text change has replaced it.
        adapter.setOnItemClickListener(new FoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Food item) {
                show_dialog_meal(item.getId());

            }
        });

    }

    /**
     * Both branches build the same dialog and differ only in the item array: meals_ramezan when
     * utils.get_ramezan() is true, otherwise meals. autoDismiss(false) keeps the dialog open so
     * that an empty selection can be refused. The checkbox starts from
     * check_favorite_food(food_id).
     */
    public void show_dialog_meal(final long food_id) {

        if (utils.get_ramezan()) {
            utils.show_dialog(getActivity()).title("وعده غذایی را انتخاب کنید")
                    .iconRes(R.drawable.b_foods)
                    .positiveText("انتخاب")
                    .positiveColorRes(R.color.colorGreenMaterialDark)
                    .itemsColorRes(R.color.grayDark)
                    .items(R.array.meals_ramezan)
                    .autoDismiss(false)
                    .checkBoxPromptRes(R.string.add_favorite, utils.check_favorite_food(food_id), null)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        // Every button press writes the checkbox state back, so unchecking a food
                        // that was a favorite removes it from the favorites.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (dialog.isPromptCheckBoxChecked()) {
                                utils.update_favorite_food(food_id, true);
                            } else {
                                utils.update_favorite_food(food_id, false);
                            }
                        }
                    })
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        // The list starts with no selection (-1), so confirming without a choice
                        // gives which < 0. That shows a toast and returns false, leaving the
                        // dialog open. The index is 0-based and is passed on plus one, so the
                        // second item becomes meal 2.
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which >= 0) {
                                start_add_food(food_id, which + 1);
                                dialog.dismiss();
                                return true;
                            } else {
                                Toast.makeText(getContext().getApplicationContext(), "وعده غذایی انتخاب کنید", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    }).show();
        } else {
            utils.show_dialog(getActivity()).title("وعده غذایی را انتخاب کنید")
                    .iconRes(R.drawable.b_foods)
                    .positiveText("انتخاب")
                    .positiveColorRes(R.color.colorGreenMaterialDark)
                    .itemsColorRes(R.color.grayDark)
                    .items(R.array.meals)
                    .autoDismiss(false)
                    .checkBoxPromptRes(R.string.add_favorite, utils.check_favorite_food(food_id), null)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        // Same favorite write-back as the other branch, applied to the regular
                        // meal list.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (dialog.isPromptCheckBoxChecked()) {
                                utils.update_favorite_food(food_id, true);
                            } else {
                                utils.update_favorite_food(food_id, false);
                            }

                        }
                    })
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        // Same validation as the other branch: a missing choice keeps the dialog
                        // open, and a valid index is shifted to a 1-based meal number.
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which >= 0) {
                                start_add_food(food_id, which + 1);
                                dialog.dismiss();
                                return true;
                            } else {
                                Toast.makeText(getContext().getApplicationContext(), "وعده غذایی انتخاب کنید", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    }).show();
        }


    }

    /**
     * The food id travels as a String under "food_id" and the meal as an int under "meal_food", so
     * the receiving activity must read them with those types.
     */
    public void start_add_food(long food_id, int meal_select) {
        // The intent uses the application context, but it is started from the activity so it
        // enters the current task.
        Intent intent = new Intent(getActivity().getApplicationContext(), AddFoodLogActivity.class);
        intent.putExtra("food_id", String.valueOf(food_id));
        intent.putExtra("meal_food", meal_select);
        getActivity().startActivity(intent);
    }


}
