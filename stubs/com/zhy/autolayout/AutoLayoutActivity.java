// Stand-in for AutoLayout (com.zhy.autolayout), not served by any registry: a small working replacement with
// only the members this app calls.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's screens. The original scales layouts from a design size declared in the
 * manifest; this build declares none, so layouts are used as written and the class adds nothing to
 * AppCompatActivity.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
