/*
 * Feeds an ExpandableListView with workout categories as groups and each category's workouts as
 * children. Group rows show the category name and child rows show the workout name with a
 * difficulty label from get_type_workouts; both are read from the categories list on each call.
 * Row views are inflated only when no convertView is offered and otherwise reused with their text
 * overwritten.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ir.pelravan.alma.R;
import ir.pelravan.alma.models.Workout;
import ir.pelravan.alma.models.WorkoutCategory;

import java.util.List;

public class WorkoutCategoryAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<WorkoutCategory> categories;
	private List<Workout> workouts;

	public WorkoutCategoryAdapter(Context context, List<WorkoutCategory> exerciseCategory, List<Workout> exercises) {
		this.context = context;
		this.categories = exerciseCategory;
		this.workouts = exercises;
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// Child data is the workout name, which getChildView casts back to String.
		return categories.get(listPosition).getWorkouts().get(expandedListPosition).getName();
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		// Only the position within the group, so ids repeat across groups; with hasStableIds false
		// the list does not rely on them.
		return expandedListPosition;
	}

	@Override
	public View getChildView(int listPosition, final int expandedListPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		final String expandedListText = (String) getChild(listPosition, expandedListPosition);
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.row_workout, null);
		}
		TextView expandedListTextView = (TextView) convertView.findViewById(R.id.tv_title);
		expandedListTextView.setText(expandedListText.trim());

		TextView tv_type = (TextView) convertView.findViewById(R.id.type);
		tv_type.setText(get_type_workouts(categories.get(listPosition).getWorkouts().get(expandedListPosition).getType()));
		return convertView;
	}



	/**
	 * Unlike getChild, the second argument selects the category and the first selects the workout,
	 * so callers must pass them in that order.
	 */
	public long getChildrenId(int listPosition, int expandedListPosition) {
		return categories.get(expandedListPosition).getWorkouts().get(listPosition).getId();
	}

	/**
	 * Same argument order as getChildrenId: category from the second argument, workout from the
	 * first.
	 */
	public Workout getItemExercise(int listPosition, int expandedListPosition) {
		return categories.get(expandedListPosition).getWorkouts().get(listPosition);
	}

	@Override
	public int getChildrenCount(int listPosition) {
		return categories.get(listPosition).getWorkouts().size();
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
	/**
	 * Maps difficulty codes 1 to 4 to labels from easy to very hard; any other value, including 0
	 * or negatives, gets the unknown label, e.g. 3 gives the hard label.
	 */
	public String get_type_workouts(int type)
	{

		String category;
		switch (type)
		{
			case 1:
				category = "آسان";
				break;
			case 2:
				category = "متوسط";
				break;
			case 3:
				category = "سخت";
				break;
			case 4:
				category = "خیلی سخت";
				break;
			default:
				category = "نا مشخص";
				break;
		}
		return category;

	}
}
