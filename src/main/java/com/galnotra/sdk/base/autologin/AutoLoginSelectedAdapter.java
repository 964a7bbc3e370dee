/*
 * Binds a list of remembered auto-login accounts into RecyclerView rows, in one of two modes fixed
 * at construction. In delete mode each row hides its login-time label and shows an action label
 * that can delete any account except the one currently logged in. Otherwise each row shows how
 * long ago the account logged in and highlights the selected position. Both modes then fill the
 * shared name, icon, UID and click handling, and report taps by adapter position to listeners set
 * by the caller.
 */
package com.galnotra.sdk.base.autologin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.model.AutoLoginUser;

import java.util.List;
import java.util.Locale;

public class AutoLoginSelectedAdapter extends RecyclerView.Adapter<AutoLoginSelectedAdapter.ViewHolder> {
    private OnItemClickListener itemClickListener;
    private final Context mContext;
    private final List<AutoLoginUser> mData;
    /**
     * Index of the highlighted row, where -1 means none because no adapter position is negative.
     * It is read only in the non-delete mode, and a row tap changes it only while an item click
     * listener is set.
     */
    private int selectedItemPosition = -1;
    /**
     * Picks the row mode for the adapter's whole lifetime, and every bind checks it first.
     */
    private final boolean mShowDeleteBtn;
    private onItemDeleteClickListener itemDeleteClickListener;

    public interface onItemDeleteClickListener {
        void onItemDeleteClick(View view, int position);
    }

    public AutoLoginSelectedAdapter(Context mContext, List<AutoLoginUser> mData, boolean mShowDeleteBtn) {
        this.mData = mData;
        this.mContext = mContext;
        this.mShowDeleteBtn = mShowDeleteBtn;
    }

    /**
     * Only stores the index, so rows already on screen keep their old background until the caller
     * has them rebound, for example with notifyDataSetChanged.
     */
    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(mContext, R.layout.lilith_park_sdk_selected_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mShowDeleteBtn) {
            holder.time.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            // Delete mode gives the row its border background instead of the selection highlight,
            // so selectedItemPosition has no effect in this mode.
            initShowDeleteBtnView(holder, position);

        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            // A recycled holder may have shown the selected row, so other rows drop its background.
            if (position == selectedItemPosition) {
                holder.content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.lilith_sdk_auto_login_item_selected_status));
            } else {
                holder.content.setBackground(null);
            }
        }
        // Runs in both modes after the mode-specific views, so the time text is filled even when
        // that label is hidden.
        initCommonView(holder, position);
    }

    /**
     * Does nothing when the SDK context, the item or the current user is missing, which leaves the
     * holder's delete label as it was last bound.
     */
    private void initShowDeleteBtnView(ViewHolder holder, int position) {
        if (SDKConfig.INSTANCE.getContext() == null) {
            return;
        }
        if (mData != null && mData.get(position) != null && UserManager.getInstance().getCurrentUser() != null) {
            // The logged-in account cannot delete itself: its row gets a grey, disabled label.
            // Every other row gets a red label whose click passes this position to the delete
            // listener, if one is set.
            if (mData.get(position).getAppUid() != UserManager.getInstance().getCurrentUser().getAppUid()) {
                holder.delete.setText(SDKConfig.INSTANCE.getContext().getString(R.string.lilith_sdk_local_account_delete));
                holder.delete.setTextColor(Color.parseColor("#D32F2F"));
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemDeleteClickListener != null) {
                            itemDeleteClickListener.onItemDeleteClick(view, position);
                        }
                    }
                });
                // Enabled is set again here because a recycled holder may come from the current
                // user's disabled row.
                holder.delete.setEnabled(true);
            } else {
                holder.delete.setText(SDKConfig.INSTANCE.getContext().getString(R.string.lilith_sdk_current_account));
                holder.delete.setTextColor(Color.parseColor("#999999"));
                holder.delete.setEnabled(false);
            }
            holder.content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.lilith_sdk_common_border));
            holder.name.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Any exception, such as a position outside the list, is printed and leaves the row partly
     * bound instead of failing the whole list.
     */
    private void initCommonView(ViewHolder holder, int position) {
        try {
            AutoLoginUser data = mData.get(position);
            // Gives whole minutes since the last login, treating getLastLoginTime as Unix seconds
            // because the current millis are divided by 1000; abs turns a login time in the future
            // into a positive gap.
            long distanceTime = Math.abs(((System.currentTimeMillis() / 1000) - data.getLastLoginTime()) / 60);
            if (SDKConfig.INSTANCE.getContext() == null) {
                return;
            }
            // The buckets use integer division: 0 minutes gives the just-now text, 45 gives 45
            // minutes, 90 gives 90/60 = 1 hour, and 3000 gives 3000/60/24 = 2 days.
            if (distanceTime == 0) {
                holder.time.setText(SDKConfig.INSTANCE.getContext().getString(R.string.lilith_sdk_auto_login_just_now));
            } else if (distanceTime < 60) {
                holder.time.setText(String.format(Locale.getDefault(), SDKConfig.INSTANCE.getContext().getString(R.string.lilith_sdk_auto_login_min_ago), distanceTime));
            } else if (distanceTime < 1440) {
                holder.time.setText(String.format(Locale.getDefault(), SDKConfig.INSTANCE.getContext().getString(R.string.lilith_sdk_auto_login_hour_ago), distanceTime / 60));
            } else {
                holder.time.setText(String.format(Locale.getDefault(), SDKConfig.INSTANCE.getContext().getString(R.string.lilith_sdk_auto_login_day_ago), distanceTime / 60 / 24));
            }
            // The label prefix before the numeric UID depends on the SDKConfig isForeign flag.
            holder.appUid.setText(String.format(SDKConfig.INSTANCE.isForeign() ? "UID: %d" : "编号: %d", data.getAppUid()));
            holder.content.setOnClickListener(v -> {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(v, position);
                    // The selection is recorded after the listener runs, and only when a listener
                    // is set.
                    selectedItemPosition = position;
                }
            });
            AutoLoginUI.INSTANCE.refreshAutoLoginIconAndName(mContext, holder.icon, holder.name, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so ids move with the rows whenever the list
        // changes.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(onItemDeleteClickListener listener) {
        this.itemDeleteClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        ImageView icon;
        LinearLayout content;
        TextView delete;
        TextView appUid;

        public ViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.tv_selected_name);
            time = convertView.findViewById(R.id.spinner_time);
            icon = convertView.findViewById(R.id.iv_selected_icon);
            content = convertView.findViewById(R.id.ll_content);
            delete = convertView.findViewById(R.id.tv_delete_account);
            appUid = convertView.findViewById(R.id.tv_app_uid);
        }
    }
}
