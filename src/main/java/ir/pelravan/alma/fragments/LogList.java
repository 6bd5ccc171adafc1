/*
 * Shows one day's logs. Index 0 lists exercise logs, each with an edit sheet, and any other index
 * lists food logs split into six meal cards. onCreate captures the shared Utils and the current
 * user date, and onCreateView picks a layout and builder from the index stored in the arguments.
 * load_db later re-queries Utils and swaps adapter data when a count or the user date has changed.
 * The date field is shared state: it is set in onCreate and reset at the end of each load_db, so
 * each refresh compares against the last date loaded. load_db needs the view built first, since it
 * uses the lists, adapters and cards the builders fill.
 */
package ir.pelravan.alma.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.shawnlin.numberpicker.NumberPicker;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.adapter.ExerciseLogAdapter;
import ir.pelravan.alma.adapter.MealFoodAdapter;
import ir.pelravan.alma.models.Exercise;
import ir.pelravan.alma.models.ExerciseLog;
import ir.pelravan.alma.models.FoodLog;
import ir.pelravan.alma.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LogList extends Fragment {
    Utils utils;
    Typeface tf;
    /**
     * User date the lists were last loaded for; load_db compares it with utils.getUser_date() to
     * detect a day change.
     */
    String date;
    /**
     * Empty-state view, visible only when every list shown by this fragment is empty.
     */
    LinearLayout place_holder;

    //exercise
    List<ExerciseLog> exerciseList;
    RecyclerView rv_exercise;
    ExerciseLogAdapter exerciseAdapter;
    //food
    List<FoodLog> foodLogs_sobhane;
    List<FoodLog> foodLogs_nahar;
    List<FoodLog> foodLogs_sham;
    List<FoodLog> foodLogs_mianvade;
    List<FoodLog> foodLogs_sahar;
    List<FoodLog> foodLogs_eftar;

    /**
     * The cards, RecyclerViews and adapters below pair with the food list of the same suffix; each
     * card is hidden while its list is empty.
     */
    CardView cv_sobhane,cv_nahar,cv_sham,cv_mianvade,cv_sahar,cv_eftar;

    RecyclerView rv_sobhane,rv_nahar,rv_sham,rv_mianvade,rv_sahar,rv_eftar;
    MealFoodAdapter adapter_sobhane,adapter_nahar,adapter_sham,adapter_mianvade,adapter_sahar,adapter_eftar;
    BottomSheetLayout bottomSheet;
    /**
     * Calorie figure shown in the open edit sheet, computed as (met + 3) times the picked minutes
     * and rewritten on each picker change; submit does not pass it to update_exercise_log.
     */
    float burner_calorie;
    /**
     * The index is kept in the fragment arguments so it survives re-creation; 0 selects the
     * exercise list and any other value the food list.
     */
    public static LogList newInstance(int index) {
        LogList fragment = new LogList();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils=Utils.getInstance(getContext().getApplicationContext());
        tf = Typeface.createFromAsset(getActivity().getAssets(), Constants.IRANS_SANS);
        date=utils.getUser_date();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        switch (getArguments().getInt("index", 0)){
            case 0:
                view = inflater.inflate(R.layout.fragment_log_exercise, container, false);
                initListExercise(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_log_food, container, false);
                initListMealFood(view);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_log_food, container, false);
                initListMealFood(view);
                break;
        }

        return view;
    }
    /**
     * Fills the exercise list for the current date and wires each row to a bottom sheet for
     * editing that log's minutes. bottomSheet is set before the index check, so it is assigned
     * even when the rest is skipped.
     */
    private void initListExercise(final View view){
            exerciseList =new ArrayList<>();
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        if (getArguments().getInt("index", 0)==0) {
            place_holder = (LinearLayout) view.findViewById(R.id.place_holder);
            rv_exercise = (RecyclerView) view.findViewById(R.id.rv_log_exercise);
            // The adapter is given this fragment's own list, which load_db later compares by size
            // against a fresh query.
            exerciseList.addAll(utils.get_exercise_logs(date));
            exerciseAdapter = new ExerciseLogAdapter(getContext(), exerciseList, new ExerciseLogAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(final ExerciseLog item) {
                    // Hides the soft keyboard before the sheet opens, using the fragment's root
                    // view token.
                    InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    bottomSheet.showWithSheetView(LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.select_time_exercise, bottomSheet, false));
                    View sheetView = bottomSheet.getSheetView();
                    ImageView iv_close = (ImageView) sheetView.findViewById(R.id.close);
                    ImageView iv_submit = (ImageView) sheetView.findViewById(R.id.save);
                    final NumberPicker np_value = (NumberPicker) sheetView.findViewById(R.id.min_value);
                    final TextView tv_burner_calorie = (TextView) sheetView.findViewById(R.id.tv_burner_calorie);
                    // Looks up the exercise by the log's exercise id, passed as a string, to get
                    // its met value for the calorie formula.
                    final Exercise item_ex = utils.get_exercise(String.valueOf(item.getExercise_id()));
                    // The picker starts at the logged minutes, so the first calorie value matches
                    // the saved log.
                    np_value.setValue(item.getMin());
                    // Example: met 4 and 30 minutes give (4 + 3) * 30 = 210.0, shown in red after
                    // the label.
                    burner_calorie = (item_ex.getMet() + 3) * np_value.getValue();
                    tv_burner_calorie.setText(Html.fromHtml("کالری سوزاننده : <font color=red>" + burner_calorie + "</font>"));
                    np_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            // Same formula as the initial value, using the new picker value; for
                            // example, moving from 30 to 45 with met 4 gives 315.0.
                            burner_calorie = (item_ex.getMet() + 3) * newVal;
                            tv_burner_calorie.setText(Html.fromHtml("کالری سوزاننده : <font color=red>" + burner_calorie + "</font>"));

                        }
                    });
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheet.dismissSheet();
                        }
                    });
                    // Saves only the log id and the picker's minutes.
                    iv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sheet closes and the message shows only when update_exercise_log
                            // returns true.
                            if (!utils.update_exercise_log(item.getId(), np_value.getValue()))
                                return;
                            bottomSheet.dismissSheet();
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            // The toast layout is inflated under the root_toast view of the
                            // fragment's layout, the outer view captured by this builder, not the
                            // clicked view v.
                            View custom_view_toast = inflater.inflate(R.layout.toast_message,
                                    (ViewGroup) view.findViewById(R.id.root_toast));
                            utils.showCustomAlert(getActivity(),custom_view_toast,"ورزش با موفقیت ویرایش شد");
                        }
                    });
                }
            });
            rv_exercise.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            rv_exercise.setAdapter(exerciseAdapter);
            // Shows the placeholder only when no exercise log exists for the date.
            if (exerciseList.size() > 0) {
                place_holder.setVisibility(View.GONE);
            } else {
                place_holder.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Loads the six meal lists for the current date, binds each one to its own RecyclerView and
     * adapter, then hides empty cards and shows the placeholder only if all six are empty.
     */
    private void initListMealFood(View view){
        foodLogs_sobhane = new ArrayList<>();
        foodLogs_nahar = new ArrayList<>();
        foodLogs_sham = new ArrayList<>();
        foodLogs_mianvade = new ArrayList<>();
        foodLogs_sahar = new ArrayList<>();
        foodLogs_eftar = new ArrayList<>();

        place_holder =(LinearLayout)view.findViewById(R.id.place_holder);

        cv_sobhane=(CardView)view.findViewById(R.id.cv_sobhane);
        cv_nahar=(CardView)view.findViewById(R.id.cv_nahar);
        cv_sham=(CardView)view.findViewById(R.id.cv_sham);
        cv_mianvade=(CardView)view.findViewById(R.id.cv_mianvade);
        cv_sahar=(CardView)view.findViewById(R.id.cv_sahar);
        cv_eftar=(CardView)view.findViewById(R.id.cv_eftar);

        rv_sobhane=(RecyclerView)view.findViewById(R.id.rv_sobhane);
        rv_nahar=(RecyclerView)view.findViewById(R.id.rv_nahar);
        rv_sham=(RecyclerView)view.findViewById(R.id.rv_sham);
        rv_mianvade=(RecyclerView)view.findViewById(R.id.rv_mianvade);
        rv_sahar=(RecyclerView)view.findViewById(R.id.rv_sahar);
        rv_eftar=(RecyclerView)view.findViewById(R.id.rv_eftar);

        // Stops each meal list from taking part in nested scrolling, so the lists do not scroll on
        // their own inside the page layout.
        rv_sobhane.setNestedScrollingEnabled(false);
        rv_nahar.setNestedScrollingEnabled(false);
        rv_sham.setNestedScrollingEnabled(false);
        rv_mianvade.setNestedScrollingEnabled(false);
        rv_sahar.setNestedScrollingEnabled(false);
        rv_eftar.setNestedScrollingEnabled(false);

        // Meal codes passed to get_food_logs: sobhane 1, nahar 2, sham 3, mianvade 4, sahar 5,
        // eftar 6; load_db uses the same codes.
        foodLogs_sobhane.addAll(utils.get_food_logs(date,1));
        foodLogs_nahar.addAll(utils.get_food_logs(date,2));
        foodLogs_sham.addAll(utils.get_food_logs(date,3));
        foodLogs_mianvade.addAll(utils.get_food_logs(date,4));
        foodLogs_sahar.addAll(utils.get_food_logs(date, 5));
        foodLogs_eftar.addAll(utils.get_food_logs(date,6));

        adapter_sobhane=new MealFoodAdapter(getContext(),foodLogs_sobhane);
        adapter_nahar=new MealFoodAdapter(getContext(),foodLogs_nahar);
        adapter_sham=new MealFoodAdapter(getContext(),foodLogs_sham);
        adapter_mianvade=new MealFoodAdapter(getContext(),foodLogs_mianvade);
        adapter_sahar=new MealFoodAdapter(getContext(),foodLogs_sahar);
        adapter_eftar=new MealFoodAdapter(getContext(),foodLogs_eftar);

        rv_sobhane.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_sobhane.setAdapter(adapter_sobhane);

        rv_nahar.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_nahar.setAdapter(adapter_nahar);

        rv_sham.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_sham.setAdapter(adapter_sham);

        rv_mianvade.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_mianvade.setAdapter(adapter_mianvade);

        rv_sahar.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_sahar.setAdapter(adapter_sahar);

        rv_eftar.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_eftar.setAdapter(adapter_eftar);

        // Each card's visibility follows only its own list, so a day with only lunch logs shows
        // just the nahar card.
        if (foodLogs_sobhane.size() > 0) {
            cv_sobhane.setVisibility(View.VISIBLE);
        } else {
            cv_sobhane.setVisibility(View.GONE);
        }
        if (foodLogs_mianvade.size() > 0) {
            cv_mianvade.setVisibility(View.VISIBLE);
        } else {
            cv_mianvade.setVisibility(View.GONE);
        }
        if (foodLogs_nahar.size() > 0) {
            cv_nahar.setVisibility(View.VISIBLE);
        } else {
            cv_nahar.setVisibility(View.GONE);
        }
        if (foodLogs_sham.size() > 0) {
            cv_sham.setVisibility(View.VISIBLE);
        } else {
            cv_sham.setVisibility(View.GONE);
        }

        if (foodLogs_sahar.size() > 0) {
            cv_sahar.setVisibility(View.VISIBLE);
        } else {
            cv_sahar.setVisibility(View.GONE);
        }
        if (foodLogs_eftar.size() > 0) {
            cv_eftar.setVisibility(View.VISIBLE);
        } else {
            cv_eftar.setVisibility(View.GONE);
        }

        // The placeholder appears only when all six lists are empty.
        if (foodLogs_sham.size() > 0 || foodLogs_nahar.size() > 0 || foodLogs_sobhane.size() > 0 || foodLogs_mianvade.size() > 0 || foodLogs_sahar.size() > 0 || foodLogs_eftar.size() > 0) {
            place_holder.setVisibility(View.GONE);
        }else{
            place_holder.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Refreshes the lists already built by onCreateView; the branch is chosen by the same argument
     * index. For an index other than 0 or 1, nothing is refreshed, and only the stored date is
     * updated at the end.
     */
    public void load_db(){
        if (getArguments().getInt("index", 0)==1) {
            Log.i("alii", "reaad food log");
            // A meal is reloaded when its stored list size differs from a fresh count, or when the
            // user date moved since the last load. For example, 2 stored versus 3 queried triggers
            // a swap, while equal counts on an unchanged date skip it. Each reload queries
            // get_food_logs twice: once to count and once to fill the swap.
            if (foodLogs_sahar.size()!=utils.get_food_logs(utils.getUser_date(),5).size() || !utils.getUser_date().equals(date)){
                cv_sahar.setVisibility(View.VISIBLE);
                adapter_sahar.swap(utils.get_food_logs(utils.getUser_date(), 5));
            }
            if (foodLogs_eftar.size()!=utils.get_food_logs(utils.getUser_date(),6).size() || !utils.getUser_date().equals(date)){
                cv_eftar.setVisibility(View.VISIBLE);
                adapter_eftar.swap(utils.get_food_logs(utils.getUser_date(), 6));
            }
            if (foodLogs_sobhane.size()!=utils.get_food_logs(utils.getUser_date(),1).size() || !utils.getUser_date().equals(date)){
                cv_sobhane.setVisibility(View.VISIBLE);
                adapter_sobhane.swap(utils.get_food_logs(utils.getUser_date(),1));
            }
            if (foodLogs_nahar.size()!=utils.get_food_logs(utils.getUser_date(),2).size() || !utils.getUser_date().equals(date)){
                cv_nahar.setVisibility(View.VISIBLE);
                adapter_nahar.swap(utils.get_food_logs(utils.getUser_date(), 2));
            }
            if (foodLogs_sham.size()!=utils.get_food_logs(utils.getUser_date(),3).size() || !utils.getUser_date().equals(date)){
                cv_sham.setVisibility(View.VISIBLE);
                adapter_sham.swap(utils.get_food_logs(utils.getUser_date(), 3));
            }
            if (foodLogs_mianvade.size()!=utils.get_food_logs(utils.getUser_date(),4).size() || !utils.getUser_date().equals(date)){
                cv_mianvade.setVisibility(View.VISIBLE);
                adapter_mianvade.swap(utils.get_food_logs(utils.getUser_date(), 4));}
                // These six checks run on every food refresh, after all the swaps, and hide each
                // card whose stored list is empty.
                if (foodLogs_sobhane.size() == 0) {
                    cv_sobhane.setVisibility(View.GONE);
                }
                if (foodLogs_nahar.size() == 0) {
                    cv_nahar.setVisibility(View.GONE);
                }
                if (foodLogs_sahar.size() == 0) {
                    cv_sahar.setVisibility(View.GONE);
                }
                if (foodLogs_eftar.size() == 0) {
                    cv_eftar.setVisibility(View.GONE);
                }
                if (foodLogs_sham.size() == 0) {
                    cv_sham.setVisibility(View.GONE);
                }
                if (foodLogs_mianvade.size() == 0) {
                    cv_mianvade.setVisibility(View.GONE);
                }
            // Same rule as in initListMealFood: the placeholder appears only when all six stored
            // lists are empty.
            if (foodLogs_sham.size() > 0 || foodLogs_nahar.size() > 0 || foodLogs_sobhane.size() > 0 || foodLogs_mianvade.size() > 0 || foodLogs_sahar.size() > 0 || foodLogs_eftar.size() > 0) {
                place_holder.setVisibility(View.GONE);
            }else{
                place_holder.setVisibility(View.VISIBLE);
            }

        }else if (getArguments().getInt("index", 0)==0){
            // Uses the same size-or-date test as the food branch, swapping in a fresh exercise
            // query when either has changed.
            Log.i("alii","reaad exer log");
            if ((exerciseList.size()!=utils.get_exercise_logs(utils.getUser_date()).size()) || !utils.getUser_date().equals(date)){
                exerciseAdapter.swap(utils.get_exercise_logs(utils.getUser_date()));
            }
            if (exerciseList.size()>0) {
                place_holder.setVisibility(View.GONE);
            }else{
                place_holder.setVisibility(View.VISIBLE);
            }
        }
        // Updated last, so the date comparisons above use the previous load's date and the next
        // call compares against this one.
        date=utils.getUser_date();
    }
}
