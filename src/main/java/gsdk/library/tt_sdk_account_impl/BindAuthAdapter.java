/*
 * Binds each BindAuthInfo in a MultiType list to a row that shows the login service's icon, its
 * name and a bind-status label. Row clicks are forwarded to an ItemClickListener with their
 * adapter position. The label text and colour depend on the item's isBind flag, on the adapter's
 * bindPosition compared with noBind (-1), on the global flag
 * SdkConfig2.PlatformConfig.multiBindStatus, and on the cloud value "is_can_unbind".
 * setBindPosition only stores the new value, so rows already on screen change only when they are
 * bound again.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binder for third-party login items and their bind state
 */
public class BindAuthAdapter extends ItemViewBinder<BindAuthInfo, RecyclerView.ViewHolder> {
    /**
     * bindPosition value meaning nothing is bound
     */
    public int noBind = -1;
    private ItemClickListener listener;
    /**
     * Read by every view holder in bind(). When it equals noBind and multi-bind mode is off, each
     * row shows only the go-to-bind text.
     */
    private int bindPosition;

    public BindAuthAdapter(ItemClickListener listener, int bindPosition) {
        this.listener = listener;
        this.bindPosition = bindPosition;
    }

    public void setBindPosition(int bindPosition) {
        this.bindPosition = bindPosition;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected BindAuthViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_bind_account_management, parent, false);
        return new BindAuthViewHolder(root, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull BindAuthInfo item) {
        // This cast holds because createViewHolder's declared return type is BindAuthViewHolder,
        // so any override also returns one.
        bindItem((BindAuthViewHolder) holder, item);
    }

    protected void bindItem(@NonNull BindAuthViewHolder holder, @NonNull BindAuthInfo item) {
        int position = holder.getAdapterPosition();
        holder.bind(item, position);
    }

    private void setIconDrawable(ImageView imageView, int drawableId) {
        // Uses the application context from IMainInternalService rather than the row's context. If
        // that context or its resources are missing, the image view is left unchanged.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() == null ||
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() == null) {
            return;
        }
        final Drawable iconDrawable = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()
                .getResources()
                .getDrawable(drawableId);
        if (iconDrawable != null && imageView != null) {
            imageView.setImageDrawable(iconDrawable);
        }
    }

    public class BindAuthViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ImageView imgIcon;
        public TextView tvBindStatus;
        public TextView authName;
        public ImageView img_go;
        Context context;
        ItemClickListener itemListener;

        public BindAuthViewHolder(@NonNull View view, ItemClickListener itemListener) {
            super(view);
            this.context = view.getContext();
            imgIcon = view.findViewById(R.id.img_auth_icon);
            authName = view.findViewById(R.id.tv_auth_name);
            tvBindStatus = view.findViewById(R.id.tv_bind_state);
            img_go = view.findViewById(R.id.img_go);
            // The chevron is mirrored for right-to-left languages. This is decided once per
            // holder, from the default locale at creation time, so existing holders do not follow
            // a later locale change.
            if (RTLUtils.getInstance()
                    .isRTLLanguage(Locale.getDefault().getLanguage())) {
                setIconDrawable(img_go, R.drawable.icon_back_right_rtl);
            } else {
                setIconDrawable(img_go, R.drawable.icon_back_right);
            }
            this.itemListener = itemListener;
            // The whole row is the click target.
            view.setOnClickListener(this);
        }


        public void bind(BindAuthInfo item, int position) {
            AuthorizeService loginType = item.loginType;
            imgIcon.setImageResource(loginType.getIcon());
            authName.setText(loginType.getName());
            // Single-bind mode with nothing bound: every row shows the go-to-bind text whatever
            // its isBind flag. The text colour is not set here, so the row keeps the colour it
            // already has.
            if (bindPosition == noBind && !SdkConfig2.PlatformConfig.multiBindStatus) {
                String strUnBind = context.getResources()
                        .getString(R.string.gsdk_account_go_to_bind);
                tvBindStatus.setText(strUnBind);
                return;
            }
            String strBindStatus = "";
            // The remaining cases, by isBind and multiBindStatus, are as follows. Bound in multi
            // mode shows unbind in grey if the cloud allows unbinding, otherwise has_bound. Bound
            // in single mode shows has_bind. Unbound in multi mode shows go_bind in grey. Unbound
            // in single mode shows change_bind in grey.
            if (item.isBind) {
                if (SdkConfig2.PlatformConfig.multiBindStatus) {
                    // The fetched value is cast to Boolean and unboxed, so a null value throws
                    // NullPointerException and a value of another type throws ClassCastException.
                    boolean needCancel = (Boolean) ModuleManager.INSTANCE.getService(ICloudService.class)
                            .fetchValue("is_can_unbind");
                    if (needCancel) {
                        strBindStatus = context.getResources()
                                .getString(R.string.gsdk_account_unbind);
                        tvBindStatus.setText(strBindStatus);
                        tvBindStatus.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext()
                                .getResources()
                                .getColor(R.color.gsdk_base_color_999999));
                    } else {
                        strBindStatus = context.getResources()
                                .getString(R.string.gsdk_account_has_bound);
                        tvBindStatus.setText(strBindStatus);
                        tvBindStatus.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext()
                                .getResources()
                                .getColor(R.color.gsdk_account_has_bind));
                    }
                } else {
                    strBindStatus =
                            context.getResources().getString(R.string.gsdk_account_has_bind);
                    tvBindStatus.setText(strBindStatus);
                    tvBindStatus.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class)
                            .getAppContext()
                            .getResources()
                            .getColor(R.color.gsdk_account_has_bind));
                }

            } else {
                if (SdkConfig2.PlatformConfig.multiBindStatus) {
                    strBindStatus = context.getResources().getString(R.string.gsdk_account_go_bind);
                    tvBindStatus.setText(strBindStatus);
                    tvBindStatus.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class)
                            .getAppContext()
                            .getResources()
                            .getColor(R.color.gsdk_base_color_999999));
                } else {
                    strBindStatus = context.getResources()
                            .getString(R.string.gsdk_account_change_bind);
                    tvBindStatus.setText(strBindStatus);
                    tvBindStatus.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class)
                            .getAppContext()
                            .getResources()
                            .getColor(R.color.gsdk_base_color_999999));
                }
            }
        }


        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // The position is read at click time, so it reflects any moves since the row was
                // bound.
                itemListener.onItemClick(v, getAdapterPosition());
            }
        }

    }
}
