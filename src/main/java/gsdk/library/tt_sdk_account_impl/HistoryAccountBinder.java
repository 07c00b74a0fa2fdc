/*
 * Binds saved UserInfoData records as rows in a multitype list of past accounts. Each row shows an
 * account icon in the i18n flavor, a nickname or mobile number, and the last login date. The first
 * row also gets a recently badge. The holder sends taps on the delete icon to ItemDeleteListener
 * and any other tap on the row to ItemClickListener, with the adapter position. In i18n, both the
 * icon and the name for userType 1 come from the last entry of connect_infos, so that list's order
 * decides what is shown.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class HistoryAccountBinder extends ItemViewBinder<UserInfoData, HistoryAccountBinder.AccountViewHolder> {

    private ItemDeleteListener itemDeleteListener;
    private ItemClickListener itemClickListener;
    private Activity activity;

    /**
     * Leaves activity null; the three-argument form also stores it.
     */
    public HistoryAccountBinder(ItemClickListener itemClickListener, ItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
        this.itemClickListener = itemClickListener;
    }

    public HistoryAccountBinder(ItemClickListener itemClickListener, ItemDeleteListener itemDeleteListener, Activity activity) {
        this.itemDeleteListener = itemDeleteListener;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
    }

    @NonNull
    @Override
    protected AccountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_historical_account, parent, false);
        return new AccountViewHolder(root, itemClickListener, itemDeleteListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull AccountViewHolder holder, @NonNull UserInfoData item) {
        Context context = holder.itemView.getContext();
        Drawable drawable;

        // In i18n, userType 1 with at least one connect entry takes its icon from the connect
        // info. Exactly one entry plus a non-empty accountCode maps to type 100; otherwise the
        // last entry's user_type is used. For example, entries of types 5 and 7 give the icon for
        // 7. All other cases use the record's own userType.
        if (FlavorUtilKt.isI18nFlavor()) {
            if (item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
                if (item.connect_infos.size() == 1 && !TextUtils.isEmpty(item.accountCode)) {
                    drawable = AccountTypeMapper.getIconIdByUserType(context, 100);
                } else {
                    // 取连接信息的最后一个，显示在上面
                    drawable = AccountTypeMapper.getIconIdByUserType(context, item.connect_infos.get(item.connect_infos.size() - 1).user_type);
                }
            } else {
                drawable = AccountTypeMapper.getIconIdByUserType(context, item.userType);
            }
        } else {
            drawable = AccountTypeMapper.getIconIdByUserType(context, item.userType);
        }

        // iconView is only looked up in the i18n flavor, so other flavors never touch it. A null
        // drawable also leaves the previous icon in place.
        if (FlavorUtilKt.isI18nFlavor() && drawable != null) {
            holder.iconView.setImageDrawable(drawable);
        }
        // The date is formatted with Locale.ENGLISH whatever the device locale, then placed into
        // the localized last-login string.
        String lastLoginTime = String.format(context.getString(R.string.gsdk_account_last_login_time), DateFormatUtil.getYMDByLocale(item.loginTime, Locale.ENGLISH));
        holder.lastLoginTimeView.setText(lastLoginTime);
        // 优先显示手机号，如果不存在，显示昵称
        if (item.userType == 2) {
            if (TextUtils.isEmpty(item.mobile)) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(item.mobile);
            }
        } else {
            // Matches the icon choice above: in i18n, userType 1 with connect entries uses the
            // last entry; every other case shows the record's nickname.
            if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
                // 取连接信息的最后一个，显示在上面
                holder.nicknameView.setText(item.connect_infos.get(item.connect_infos.size() - 1).nickname);
            } else {
                holder.nicknameView.setText(item.nickname);
            }
        }
        // Only the row at adapter position 0 shows the badge; the else branch is needed because
        // holders are recycled.
        if (holder.getAdapterPosition() == 0) {
            holder.recentlyView.setVisibility(View.VISIBLE);
        } else {
            holder.recentlyView.setVisibility(View.GONE);
        }
    }


    /**
     * One listener per holder handles both the delete icon and the whole row.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView iconView;
        TextView nicknameView;
        TextView lastLoginTimeView;
        ImageView deleteView;
        TextView recentlyView;
        ItemClickListener itemClickListener;
        ItemDeleteListener deleteListener;


        AccountViewHolder(@NonNull View itemView, ItemClickListener itemClickListener, ItemDeleteListener deleteListener) {
            super(itemView);
            // The icon view is only looked up in the i18n flavor, so iconView stays null in
            // others.
            if (FlavorUtilKt.isI18nFlavor()) {
                iconView = itemView.findViewById(R.id.img_icon);
            }
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            lastLoginTimeView = itemView.findViewById(R.id.tv_last_login_time);
            deleteView = itemView.findViewById(R.id.img_delete_account);
            recentlyView = itemView.findViewById(R.id.tv_recently);
            this.deleteListener = deleteListener;
            this.itemClickListener = itemClickListener;
            // Both views share onClick, which tells them apart by view id.
            deleteView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects any moves since the row was
            // bound. deleteListener is null-checked, so a binder without one ignores delete taps.
            int id = view.getId();
            if (id == R.id.img_delete_account) {
                if (deleteListener != null) {
                    deleteListener.onItemDelete(getAdapterPosition());
                }
            } else {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
