/*
 * RecyclerView adapter for logged exercises: each row shows the exercise name looked up through
 * Utils by the log's exercise id, a row tap goes to the listener passed in the constructor, and
 * the delete area asks for confirmation before removing the log. Deletion goes to storage first
 * through Utils and only then removes the row, so the list matches what was actually deleted. swap
 * replaces the whole content.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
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
import ir.pelravan.alma.models.ExerciseLog;
import ir.pelravan.alma.utils.Utils;

import java.util.List;

public class ExerciseLogAdapter extends RecyclerView.Adapter<ExerciseLogAdapter.CustomViewHolder> {

    private Context mContext;
    private List<ExerciseLog> exerciseLogList;
    private Utils utils;
    private final OnItemClickListener listener;
    private Typeface tf;

    /**
     * The listener is fixed here and final; passing null makes every row tap throw.
     */
    public ExerciseLogAdapter(Context context , List<ExerciseLog> feedItemList , OnItemClickListener listener) {
        this.exerciseLogList = feedItemList;
        this.mContext = context;
        utils = Utils.getInstance(context);
        tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);
        this.listener = listener;
    }

    /**
     * Refills the existing list in place when there is one, so the list object handed to the
     * constructor changes too; only when none was held does it adopt the given list.
     */
    public void swap(List<ExerciseLog> exerciseLogs) {
        if (exerciseLogList != null) {
            exerciseLogList.clear();
            exerciseLogList.addAll(exerciseLogs);
        } else {
            exerciseLogList = exerciseLogs;
        }
        notifyDataSetChanged();
    }

    @Override
    public ExerciseLogAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_log_exercise, null);
        ExerciseLogAdapter.CustomViewHolder viewHolder = new ExerciseLogAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExerciseLogAdapter.CustomViewHolder customViewHolder, final int position) {
        // Each bind does a lookup through Utils to turn the stored exercise id, passed as a
        // string, into the displayed name.
        final ExerciseLog exerciseLog = exerciseLogList.get(position);

        //Setting text view title
        customViewHolder.textView.setText(utils.get_exercise(String.valueOf(exerciseLog.getExercise_id())).getName().trim());
        customViewHolder.ic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog deletes only on the positive button; the negative
                // callback does nothing.
                utils.show_dialog(mContext)
                        .title("هشدار حذف")
                        .content("آیا از حذف این ورزش مطمئن هستید ؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .iconRes(R.drawable.ic_delete)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // position is the one captured when this row was bound; the range
                                // rebind in removeAt keeps later rows' captured positions current.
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
                listener.onItemClick(exerciseLog);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (null != exerciseLogList ? exerciseLogList.size() : 0);
    }

    private void removeAt(int position) {
        // Removes the row only when delete_exercise_log reports success, so a failed delete leaves
        // both list and screen unchanged.
        if ( utils.delete_exercise_log(exerciseLogList.get(position).getId()) ) {
            exerciseLogList.remove(position);
            notifyItemRemoved(position);
            // Rebinds rows from the removed slot on so their delete handlers capture new
            // positions; e.g. after removing index 1 from four logs, the rows that were 2 and 3
            // rebind as 1 and 2.
            notifyItemRangeChanged(position, exerciseLogList.size());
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

    public interface OnItemClickListener {
        void onItemClick(ExerciseLog exerciseLog);
    }
}
