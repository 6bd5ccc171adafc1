/*
 * Fragment that shows one of three screens, chosen by its "index" argument: a searchable exercise
 * list, exercises grouped by category, or workouts grouped by category. onCreate fills the
 * category, workout and exercise lists from the Utils singleton, so it has to run before
 * onCreateView, which inflates the chosen layout and wires it. Picking an exercise opens a bottom
 * sheet where a minute picker drives a calorie estimate held in the burner_calorie field, and
 * saving writes one log entry through Utils. Picking a workout either offers to buy its group or
 * plays its video, starting a download first when no local file exists.
 */
package ir.pelravan.alma.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.shawnlin.numberpicker.NumberPicker;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.adapter.ExerciseAdapter;
import ir.pelravan.alma.adapter.ExerciseCategoryAdapter;
import ir.pelravan.alma.adapter.WorkoutCategoryAdapter;
import ir.pelravan.alma.models.Exercise;
import ir.pelravan.alma.models.ExerciseCategory;
import ir.pelravan.alma.models.ExerciseGetter;
import ir.pelravan.alma.models.Workout;
import ir.pelravan.alma.models.WorkoutCategory;
import ir.pelravan.alma.network.DownloadTask;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.MainActivity;
import ir.pelravan.alma.views.activities.VideoPlayerActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExerciseList extends Fragment
{
    /**
     * Application context taken in onCreate; used for the keyboard service, sheet inflation,
     * toasts and the player intent.
     */
    Context context;
    Utils utils;
    Typeface tf;
    /**
     * Reassigned by whichever init method ran, so the sheet callbacks act on the sheet of the
     * layout currently shown.
     */
    BottomSheetLayout bottomSheet;
    ExpandableListView expandableListView;
    ExerciseCategoryAdapter expandableListAdapter;
    WorkoutCategoryAdapter workoutCategoryAdapter;
    List<ExerciseCategory> categoryList;
    List<WorkoutCategory> workoutCategoryList;
    List<Exercise> exerciseList;
    List<Workout> workoutList;
    ExerciseAdapter adapter;
    /**
     * Last calorie value computed for the open sheet; the picker listener overwrites it, and the
     * save button stores whatever it holds at that moment.
     */
    float burner_calorie;
    /**
     * Package label for the purchase dialog, set just before each dialog is built.
     */
    String name;
    Configuration config;

    /**
     * Stores the screen index in the arguments bundle, so onCreateView can read it back when the
     * framework re-creates the fragment.
     */
    public static ExerciseList newInstance(int index)
    {
        ExerciseList fragment = new ExerciseList();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        exerciseList = new ArrayList<>();
        // The search adapter wraps exerciseList itself, so clearing or refilling that list changes
        // what the adapter shows until initList swaps in a new adapter.
        adapter = new ExerciseAdapter(getContext(), exerciseList);
        utils = Utils.getInstance(getContext().getApplicationContext());
        config = getResources().getConfiguration();
        categoryList = new ArrayList<>();
        // addAll copies the Utils results into new lists, so clearing these lists leaves the lists
        // Utils returned unchanged.
        categoryList.addAll(utils.get_categories_exercises());
        workoutList = new ArrayList<>();
        workoutList.addAll(utils.get_workouts());
        workoutCategoryList = new ArrayList<>();
        workoutCategoryList.addAll(utils.get_categories_workout());
        tf = Typeface.createFromAsset(getActivity().getAssets(), Constants.IRANS_SANS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        // A missing argument, or any index other than 1 or 2, falls back to the search list; for
        // example, index 5 inflates fragment_list_exercise.
        switch (getArguments().getInt("index", 0))
        {
            case 0:
                view = inflater.inflate(R.layout.fragment_list_exercise, container, false);
                initList(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_categories_exercise, container, false);
                initListCategoryExercise(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_categories_workout, container, false);
                initListCategoryWorkout(view);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_list_exercise, container, false);
                initList(view);
                break;
        }

        return view;
    }

    /**
     * Wires the search screen: the text watcher reloads the results and re-attaches the item click
     * handler on every change of the input.
     */
    private void initList(final View view)
    {
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        EditText search_input = (EditText) view.findViewById(R.id.input_search);
        final LinearLayout place_holder = (LinearLayout) view.findViewById(R.id.place_holder);
        final RecyclerView rv_exercise = (RecyclerView) view.findViewById(R.id.rv_exercise);
        rv_exercise.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_exercise.setAdapter(adapter);

        search_input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Queries start at two characters: typing "a" empties the list and shows the
                // placeholder again, while "ab" runs Utils.get_exercises and puts a new adapter on
                // the RecyclerView.
                if (s.length() >= 2)
                {
                    place_holder.setVisibility(View.GONE);
                    exerciseList.clear();
                    exerciseList.addAll(utils.get_exercises(s));
                    adapter = new ExerciseAdapter(getContext(), exerciseList);
                    rv_exercise.setAdapter(adapter);
                }
                else
                {
                    exerciseList.clear();
                    adapter.notifyDataSetChanged();
                    place_holder.setVisibility(View.VISIBLE);
                }

                // Attached after every change because each query of two or more characters builds
                // a new adapter, which would otherwise have no click handler. Before the first
                // keystroke the initial adapter has none, but its list is empty then.
                adapter.setOnItemClickListener(new ExerciseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final Exercise item)
                    {
                        // Hides the keyboard before the sheet appears, so it doesn't cover the
                        // picker.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Each click inflates a fresh sheet, so listeners from an earlier sheet
                        // don't carry over to this one.
                        bottomSheet.showWithSheetView(LayoutInflater.from(context).inflate(R.layout.select_time_exercise, bottomSheet, false));
                        View sheetView = bottomSheet.getSheetView();
                        ImageView iv_close = (ImageView) sheetView.findViewById(R.id.close);
                        ImageView iv_submit = (ImageView) sheetView.findViewById(R.id.save);
                        final NumberPicker np_value = (NumberPicker) sheetView.findViewById(R.id.min_value);
                        final TextView tv_burner_calorie = (TextView) sheetView.findViewById(R.id.tv_burner_calorie);
                        // The ##.## pattern prints at most two decimals and drops trailing zeros.
                        final DecimalFormat format = new DecimalFormat("##.##");

                        // The calorie estimate is (MET + 3) times the minutes on the picker; a MET
                        // of 5 with 10 minutes gives (5 + 3) * 10 = 80, shown as "80".
                        burner_calorie = (item.getMet() + 3) * np_value.getValue();
                        tv_burner_calorie.setText(Html.fromHtml("کالری سوزاننده : <font color=red>" + format.format(burner_calorie) + "</font>"));

                        // Recomputes with the new minute count, so the label and burner_calorie
                        // follow the picker.
                        np_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                        {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                            {
                                burner_calorie = (item.getMet() + 3) * newVal;
                                tv_burner_calorie.setText(Html.fromHtml("کالری سوزاننده : <font color=red>" + format.format(burner_calorie) + "</font>"));
                            }
                        });

                        // Closing logs nothing; the chosen minutes are discarded.
                        iv_close.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                bottomSheet.dismissSheet();
                            }
                        });

                        iv_submit.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Builds a one-element list because insert_exercise_log takes a
                                // list. The entry carries both date forms from Utils, the picker's
                                // minutes, the user id, the exercise id and the value in
                                // burner_calorie.
                                ArrayList<ExerciseGetter> exerciseGetters = new ArrayList<>();
                                ExerciseGetter exerciseGetter = new ExerciseGetter();

                                exerciseGetter.setDate(utils.getUser_date());
                                exerciseGetter.setDate_jdn(utils.getUser_date_jdn());
                                exerciseGetter.setMin(np_value.getValue());
                                exerciseGetter.setUser_id(utils.get_user().getId());
                                exerciseGetter.setId(item.getId());
                                exerciseGetter.setCalorie(burner_calorie);

                                exerciseGetters.add(exerciseGetter);

                                // Only a true result closes the sheet and shows the confirmation
                                // toast; on false the sheet stays open and no message appears.
                                if (utils.insert_exercise_log(exerciseGetters))
                                {
                                    bottomSheet.dismissSheet();

                                    LayoutInflater inflater = getActivity().getLayoutInflater();
                                    // The toast layout is inflated from the activity's inflater
                                    // with the root_toast view looked up in this fragment's
                                    // layout.
                                    View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) view.findViewById(R.id.root_toast));

                                    utils.showCustomAlert(context, custom_view_toast, "ورزش به لیست گزارش افزوده شد");
                                }
                            }
                        });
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
     * Same sheet flow as the search list, but the chosen exercise is fetched from the category
     * adapter by position, again in each callback rather than captured once.
     */
    private void initListCategoryExercise(final View view)
    {
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        // exerciseList is handed to this adapter too: the same list the search screen clears and
        // fills.
        expandableListAdapter = new ExerciseCategoryAdapter(getContext().getApplicationContext(), categoryList, exerciseList);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id)
            {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                bottomSheet.showWithSheetView(LayoutInflater.from(context).inflate(R.layout.select_time_exercise, bottomSheet, false));
                // Marks the sheet as pressed right after it is shown.
                bottomSheet.setPressed(true);

                View sheetView = bottomSheet.getSheetView();
                ImageView iv_close = (ImageView) sheetView.findViewById(R.id.close);
                ImageView iv_submit = (ImageView) sheetView.findViewById(R.id.save);
                final NumberPicker np_value = (NumberPicker) sheetView.findViewById(R.id.min_value);
                final TextView tv_burner_calorie = (TextView) sheetView.findViewById(R.id.tv_burner_calorie);
                final DecimalFormat format = new DecimalFormat("##.##");

                // getItemExercise takes childPosition first, then groupPosition; every call here
                // keeps that order. The formula matches the search list: (MET + 3) * minutes.
                burner_calorie = (expandableListAdapter.getItemExercise(childPosition, groupPosition).getMet() + 3) * np_value.getValue();
                tv_burner_calorie.setText(Html.fromHtml("کالری سوزاننده : <font color=red>" + format.format(burner_calorie) + "</font>"));

                np_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                    {
                        burner_calorie = (expandableListAdapter.getItemExercise(childPosition, groupPosition).getMet() + 3) * newVal;
                        tv_burner_calorie.setText(Html.fromHtml("کالری سوزاننده : <font color=red>" + format.format(burner_calorie) + "</font>"));
                    }
                });

                iv_close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        bottomSheet.dismissSheet();
                    }
                });

                iv_submit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ArrayList<ExerciseGetter> exerciseGetters = new ArrayList<>();
                        ExerciseGetter exerciseGetter = new ExerciseGetter();

                        exerciseGetter.setDate(utils.getUser_date());
                        exerciseGetter.setDate_jdn(utils.getUser_date_jdn());
                        exerciseGetter.setMin(np_value.getValue());
                        exerciseGetter.setUser_id(utils.get_user().getId());
                        // The logged id is the exercise's id, not the list position.
                        exerciseGetter.setId(expandableListAdapter.getItemExercise(childPosition, groupPosition).getId());
                        exerciseGetter.setCalorie(burner_calorie);

                        exerciseGetters.add(exerciseGetter);

                        if (utils.insert_exercise_log(exerciseGetters))
                        {
                            bottomSheet.dismissSheet();

                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) view.findViewById(R.id.root_toast));

                            utils.showCustomAlert(context, custom_view_toast, "ورزش به لیست گزارش افزوده شد");
                        }
                    }
                });
                // Returning true tells the ExpandableListView that the child click was handled.
                return true;
            }
        });
    }

    /**
     * Workout screen: groups 1 and 2 are paid packages that open a purchase dialog unless
     * Utils.get_pay_workout reports 3 for that group; other groups, and paid groups at 3, go
     * straight to play.
     */
    private void initListCategoryWorkout(final View view)
    {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        workoutCategoryAdapter = new WorkoutCategoryAdapter(getContext().getApplicationContext(), workoutCategoryList, workoutList);
        expandableListView.setAdapter(workoutCategoryAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id)
            {
                // Group 1 is gated by get_pay_workout(1); the name assignment picks the label the
                // dialog text uses.
                if (groupPosition == 1 && utils.get_pay_workout(1) != 3)
                {
                    if (groupPosition == 1)
                        name = "عضله سازی";
                    if (groupPosition == 2)
                        name = "چربی سوزی";

                    // The dialog's positive button starts the purchase; the negative button only
                    // closes it.
                    utils.show_dialog(getActivity())
                            .content("برای نمایش باید بسته " + name + " را خریداری نمایید")
                            .positiveText("خرید بسته " + name)
                            .negativeText("انصراف")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    // The cast needs the host activity to be MainActivity; pay
                                    // receives the tapped group number, 1 or 2.
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    if(groupPosition == 1)
                                        mainActivity.pay(1);
                                    if(groupPosition == 2)
                                        mainActivity.pay(2);
                                }
                            })
                            .show();
                } else if (groupPosition == 2 && utils.get_pay_workout(2) != 3)
                {
                    // Same dialog as the branch above, reached for group 2 when get_pay_workout(2)
                    // is not 3.
                    if (groupPosition == 1)
                        name = "عضله سازی";
                    if (groupPosition == 2)
                        name = "چربی سوزی";

                    utils.show_dialog(getActivity())
                            .content("برای نمایش باید بسته " + name + " را خریداری نمایید")
                            .positiveText("خرید بسته " + name)
                            .negativeText("انصراف")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    if(groupPosition == 1)
                                        mainActivity.pay(1);
                                    if(groupPosition == 2)
                                        mainActivity.pay(2);
                                }
                            })
                            .show();
                }
                else
                {
                    // Group 0, any group past 2, or a paid group already at 3 reaches play.
                    play(childPosition, groupPosition);
                }
                return true;
            }
        });
    }

    /**
     * Plays a workout video stored as <id>.mp4 under the app's files directory, downloading it
     * first when absent; for example, workout id 12 maps to .../files/12.mp4 and reaches the
     * player as "12".
     */
    private void play(int childPosition, int groupPosition)
    {
        File videoFile = new File("data/data/ir.pelravan.alma/files/" + workoutCategoryAdapter.getItemExercise(childPosition, groupPosition).getId() + ".mp4");
        if (!videoFile.exists())
        {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Without network only a short error toast appears, and no video plays on this tap.
            if(mainActivity.check_net())
            {
                DownloadTask down = new DownloadTask(getActivity());
                // DownloadTask receives two strings in this order: the workout's source, then its
                // id.
                down.execute(new String[]
                        {
                                workoutCategoryAdapter.getItemExercise(childPosition, groupPosition).getSrc(),
                                String.valueOf(workoutCategoryAdapter.getItemExercise(childPosition, groupPosition).getId())
                        });

            }else
            {
                Toast.makeText(context, "خطای اتصال به اینترنت", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // The player gets only the id string, without the .mp4 suffix or the directory.
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("file_name", String.valueOf(workoutCategoryAdapter.getItemExercise(childPosition, groupPosition).getId()));
            startActivity(intent);
        }
    }
}
