/*
 * Supplies the add-new-account row for a multitype RecyclerView list. It inflates a layout holding
 * one button and forwards button clicks, with the row's adapter position, to an ItemClickListener;
 * the String item bound to the row is not used.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;

import me.drakeet.multitype.ItemViewBinder;

public class AddAccountViewBinder extends ItemViewBinder<String, AddAccountViewBinder.AddAccountViewHolder> {

    private ItemClickListener mListener;
    private Activity mActivity;

    public AddAccountViewBinder(ItemClickListener itemClickListener) {
        mListener = itemClickListener;
    }

    public AddAccountViewBinder(ItemClickListener itemClickListener,Activity activity) {
        mListener = itemClickListener;
        mActivity = activity;
    }

    @NonNull
    @Override
    protected AddAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_add_new_account, viewGroup, false);
        return new AddAccountViewHolder(view, mListener);
    }

    /**
     * Does nothing, so the row looks the same whatever String it is bound to.
     */
    @Override
    protected void onBindViewHolder(@NonNull AddAccountViewHolder holder, @NonNull String content) {

    }

    static class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button mButton;
        ItemClickListener mListener;

        AddAccountViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            mButton = itemView.findViewById(R.id.btn_add_new);
            mListener = listener ;
            // Only the button reacts to clicks, not the whole row.
            mButton.setOnClickListener(AddAccountViewHolder.this);
        }

        @Override
        public void onClick(View view) {
            // A null listener makes clicks a no-op; the position can be RecyclerView.NO_POSITION
            // (-1) while the adapter has pending changes.
            if (mListener != null) {
                mListener.onItemClick(view, this.getAdapterPosition());
            }
        }
    }

}
