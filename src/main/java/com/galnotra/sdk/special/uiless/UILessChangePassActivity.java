package com.galnotra.sdk.special.uiless;

import com.galnotra.sdk.base.activity.BaseDialogActivity;

// PLACEHOLDER (issue 5)
public class UILessChangePassActivity extends BaseDialogActivity {
}
