/*
 * RecyclerView adapter that shows a list of LogoffItem entries, one inflated row per item with a
 * title and a detail text.
 */
package gsdk.library.tt_sdk_account_impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;

import java.util.ArrayList;

public class AppliesForLogoffAdapter extends RecyclerView.Adapter<AppliesForLogoffAdapter.LogoffViewHolder> {
    /**
     * Held by reference; a null list makes getItemCount return 0, so no rows are shown.
     */
    private ArrayList<LogoffItem> items;

    public AppliesForLogoffAdapter(ArrayList<LogoffItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public LogoffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applies_for_logoff, parent, false);
        return new LogoffViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull LogoffViewHolder holder, int position) {
        // A null entry skips both setText calls, so a recycled holder keeps the text it showed
        // before.
        LogoffItem item = items.get(position);
        if (item != null) {
            holder.titleView.setText(item.tvTitle);
            holder.detailView.setText(item.tvDetail);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Finds the two text views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    static class LogoffViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView detailView;

        LogoffViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            detailView = itemView.findViewById(R.id.tv_detailed);
        }
    }
}
