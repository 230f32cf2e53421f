// Replacement of the host app's FontBaseActivity: the FragmentActivity base of the dialog-style activities.
package com.fenvolin.compat.permission;

import androidx.fragment.app.FragmentActivity;

public class FontBaseActivity extends FragmentActivity {
}
