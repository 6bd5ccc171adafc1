/*
 * RecyclerView adapter showing past RespoRegime entries, one row each, titled from the entry's
 * package converted by Utils.conver_package_toFa and placed between fixed text. Row taps go to the
 * listener set through setOnItemClickListener; swap replaces the content and redraws everything.
 */
package ir.pelravan.alma.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.RespoRegime;
import ir.pelravan.alma.utils.Utils;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.CustomViewHolder> {

    private Context mContext;
    private List<RespoRegime> historyList;
    private Utils utils;
    private Typeface tf;


    /**
     * Keeps the passed list by reference and fetches the Utils instance used to convert package
     * values for titles.
     */
    public HistoryAdapter(Context context , List<RespoRegime> feedItemList) {
        this.historyList = feedItemList;
        this.mContext = context;
        utils = Utils.getInstance(context);
        tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);
    }

    /**
     * Clears and refills the held list when present, which also alters the caller's original list
     * object; otherwise adopts the new list. notifyDataSetChanged then rebinds every visible row.
     */
    public void swap(List<RespoRegime> history) {
        if (historyList != null) {
            historyList.clear();
            historyList.addAll(history);
        } else {
            historyList = history;
        }
        notifyDataSetChanged();
    }

    @Override
    public HistoryAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_history_food, null);
        HistoryAdapter.CustomViewHolder viewHolder = new HistoryAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.CustomViewHolder customViewHolder, final int position) {
        // The title is the converted package value between two fixed strings, rebuilt on every
        // bind.
        final RespoRegime historyItem = historyList.get(position);

        //Setting text view title
        customViewHolder.textView.setText("بسته برنامه غذایی " + utils.conver_package_toFa(historyItem.getMy_package()) + " ای");

        // Captures this row's RespoRegime so reused holders still report the entry they display.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a listener set beforehand; with none, the tap throws NullPointerException.
                onItemClickListener.onItemClick(historyItem);
            }
        };
        customViewHolder.ll_root.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != historyList ? historyList.size() : 0);
    }

    private void removeAt(int position) {
        if ( utils.delete_food_log(historyList.get(position).getId()) ) {
            historyList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, historyList.size());
        }
    }

    /**
     * Holds tv_title and root, found once per inflated row_history_food view.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        LinearLayout ll_root;

        CustomViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.tv_title);
            this.ll_root  = (LinearLayout)view.findViewById(R.id.root);
        }
    }

    /**
     * Starts null and is set only through setOnItemClickListener.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RespoRegime respoRegime);
    }
}
