/*
 * Shows the auto-login accounts in a RecyclerView through AutoLoginSelectedAdapter, over a local
 * copy of the saved list. A delete removes the row from that copy and the account from storage by
 * uid, so the screen and the stored list stay in step. The screen opens full screen with no window
 * title and uses its own title bar, whose left button closes it.
 */
package com.galnotra.sdk.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.base.autologin.AutoLoginSelectedAdapter;
import com.galnotra.sdk.base.autologin.AutoLoginUtil;
import com.galnotra.sdk.base.model.AutoLoginUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device for auto login, newest first. Any but the current one can be
 * deleted from the device.
 */
public class LocalAccountsActivity extends BaseDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_park_sdk_local_accounts);
        doNotchHandler(isLandScape() ? 2 : 1);

        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_left_btn = findViewById(R.id.iv_common_title_left_btn);
        tv_common_title_context.setText(getString(R.string.lilith_sdk_local_accounts));
        iv_common_title_left_btn.setVisibility(View.VISIBLE);
        iv_common_title_left_btn.setOnClickListener(v -> finish());

        // A mutable copy of the newest-first list, so the delete listener can remove rows from it;
        // its positions match the adapter's rows.
        final List<AutoLoginUser> users = new ArrayList<>(AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers());
        final AutoLoginSelectedAdapter adapter = new AutoLoginSelectedAdapter(this, users, true);
        adapter.setOnItemDeleteClickListener((view, position) -> {
            // remove(position) hands back the removed user, whose uid is then deleted from
            // storage. Deleting row 0, for example, drops the newest saved account.
            AutoLoginUtil.INSTANCE.deleteUser(users.remove(position).getAppUid());
            // The adapter hands out the positions of its last bind, so every row is bound again.
            adapter.notifyDataSetChanged();
        });
        RecyclerView rv_local_accounts = findViewById(R.id.rv_lilith_park_local_accounts);
        rv_local_accounts.setLayoutManager(new LinearLayoutManager(this));
        rv_local_accounts.setAdapter(adapter);
    }

    @Override
    public boolean getIsFullScreen() {
        return true;
    }

    @Override
    public boolean getIsHiddenTitleView() {
        return true;
    }
}
