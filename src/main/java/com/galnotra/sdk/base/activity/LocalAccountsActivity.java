package com.galnotra.sdk.base.activity;

// PLACEHOLDER (issue 6)
public class LocalAccountsActivity extends BaseDialogActivity {
}
