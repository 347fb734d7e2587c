/*
 * Declares an activity that adds nothing beyond BaseActivity.
 */
package com.tordefen.activity_detail;

import com.tordefen.activity.BaseActivity;

public class CreditorListActivity extends BaseActivity {

}
