/*
 * Shows the add-bank-card screen: onCreate inflates cash_add_card, initView styles the title bar
 * with a white back arrow and a white title, and onClick closes the screen when the back control
 * is tapped.
 */
package com.tordefen.activity.ui.user.cash;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordefen.activity.R;

public class CashAddCardActivity extends Activity implements View.OnClickListener{
    private TextView mLeftView;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_add_card);
        initView();
    }
    private void initView() {
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        Drawable backDrawable = getResources().getDrawable(R.drawable.back_white_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without them the arrow would not be drawn.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(backDrawable, null, null, null);
        mLeftView.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.add_bank);
        mLeftView.setTextColor(getResources()
                .getColor(R.color.white));
        mTitle.setTextColor(getResources()
                .getColor(R.color.white));
    }
    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.tile_left_view:
                finish();
                break;
        }
    }
}
