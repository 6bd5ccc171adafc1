/*
 * Feeds an ExpandableListView with exercise categories as groups and their exercises as children,
 * all read from the category list passed in. Child rows come from each category's lazily loaded
 * getExercises list, so a category must still be attached to its DAO session when its children are
 * counted or drawn, or a DaoException is thrown. Row views reuse the recycled convertView when one
 * is given and otherwise inflate a layout, then fill its tv_title text.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ir.pelravan.alma.R;
import ir.pelravan.alma.models.Exercise;
import ir.pelravan.alma.models.ExerciseCategory;

import java.util.List;

/**
 * Groups are exercise categories and children are the exercises of each category, as in
 * WorkoutCategoryAdapter.
 */
public class ExerciseCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Only this list drives counts and rows, and its order fixes the group positions used by every
     * method below.
     */
    private List<ExerciseCategory> categories;
    private List<Exercise> exercises;

    public ExerciseCategoryAdapter(Context context, List<ExerciseCategory> exerciseCategory, List<Exercise> exercises) {
        this.context = context;
        this.categories = exerciseCategory;
        this.exercises = exercises;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The first call for a category runs its exercises query, and later calls reuse the cached
        // list until resetExercises.
        return categories.get(listPosition).getExercises().get(expandedListPosition).getName();
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The child position doubles as its id, so the same ids repeat in every group.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when the list view has no recycled row to hand back, so scrolling
            // reuses existing rows.
            convertView = layoutInflater.inflate(R.layout.row_category_child, null);
        }
        TextView expandedListTextView = (TextView) convertView.findViewById(R.id.tv_title);
        // trim drops surrounding whitespace from the stored name, and a null name would throw
        // here.
        expandedListTextView.setText(expandedListText.trim());
        return convertView;
    }

    /**
     * Same reversed argument order as WorkoutCategoryAdapter: the child position first, the group
     * second.
     */
    public Exercise getItemExercise(int listPosition, int expandedListPosition) {
        // Returns the entity itself rather than its name, so (2, 0) gives the third exercise of
        // the first category.
        return categories.get(expandedListPosition).getExercises().get(listPosition);
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return categories.get(listPosition).getExercises().size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return categories.get(listPosition).getName();
    }

    @Override
    public int getGroupCount() {
        return this.categories.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Every group reports 0, and because hasStableIds is false the list view does not rely on
        // these ids.
        return 0;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_food_cat, null);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.tv_title);
        listTitleTextView.setText(listTitle.trim());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
