/*
 * Feeds an ExpandableListView with food categories as groups and the foods of each category as
 * children, all taken from the category list given to the constructor. Counts and child names come
 * from each category's getFoods list. Rows are built the same way as in the exercise adapter: the
 * recycled convertView is reused when present, otherwise a layout is inflated, and then tv_title
 * gets the trimmed name.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ir.pelravan.alma.R;
import ir.pelravan.alma.models.Food;
import ir.pelravan.alma.models.FoodCategory;

import java.util.List;

/**
 * Groups are food categories and children are the foods of each category, as in
 * WorkoutCategoryAdapter.
 */
public class FoodCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group position n is index n of this list, and every getter below indexes it directly, so an
     * out-of-range position throws.
     */
    private List<FoodCategory> categories;
    private List<Food> foods;

    public FoodCategoryAdapter(Context context, List<FoodCategory> foodCategory, List<Food> foods) {
        this.context = context;
        this.categories = foodCategory;
        this.foods = foods;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Yields only the food's name for display; getChildrenId gives the database id.
        return categories.get(listPosition).getFoods().get(expandedListPosition).getName();
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are positions within a group, so the first food of every category has id 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only for a fresh row; a recycled convertView already holds the same layout.
            convertView = layoutInflater.inflate(R.layout.row_category_child, null);
        }
        TextView expandedListTextView = (TextView) convertView.findViewById(R.id.tv_title);
        // The name must be non-null because trim is called on it.
        expandedListTextView.setText(expandedListText.trim());
        return convertView;
    }

    /**
     * Same reversed argument order as WorkoutCategoryAdapter: the child position first, the group
     * second.
     */
    public long getChildrenId(int listPosition, int expandedListPosition) {
        // Returns the stored row id, unboxed from Long, so a food with a null id throws; (1, 0)
        // reads the second food of the first category.
        return categories.get(expandedListPosition).getFoods().get(listPosition).getId();
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Sets how many child rows the group shows when expanded.
        return categories.get(listPosition).getFoods().size();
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
        // All groups share id 0, which is acceptable only because hasStableIds returns false.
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
        // Returning true lets each food row receive child-click events.
        return true;
    }
}
