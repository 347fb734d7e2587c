/*
 * Shows three tabs in a ViewPager, each backed by one fragment, with three header views acting as
 * tab buttons. Tapping a header moves the pager to that page. Changing pages updates which header
 * is selected. On the third page only, the right title button reads "全部已读"; tapping it calls
 * readAllMessage and then getMessage on that tab's fragment. onCreate runs setTitle before init,
 * so titleRight already exists when the page listener runs.
 */
package com.tordefen.activity.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.home.frament.GongGao;
import com.tordefen.activity.ui.home.frament.HuoDong;
import com.tordefen.activity.ui.home.frament.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    LinearLayout huoDongView,gongGaoView,xiaoXiView;
    List<Fragment> fragmentList;
    GongGao gongGao;
    HuoDong huoDong;
    Message message;
    RelativeLayout title;
    TextView titleMiddle,titleLeft,titleRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle();
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void init(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        huoDongView = (LinearLayout) findViewById(R.id.huodong);
        gongGaoView = (LinearLayout) findViewById(R.id.gonggao);
        xiaoXiView = (LinearLayout) findViewById(R.id.xiaoxi);
        // onPageSelected is not called for the starting page, so the first header is selected here
        // by hand.
        huoDongView.setSelected(true);

        huoDongView.setOnClickListener(this);
        gongGaoView.setOnClickListener(this);
        xiaoXiView.setOnClickListener(this);

        // The order of fragmentList fixes the page positions: 0 is huoDong, 1 is gongGao, 2 is
        // message, matching the switches in onPageSelected and onClick.
        fragmentList = new ArrayList<Fragment>();
        gongGao = new GongGao();
        huoDong = new HuoDong();
        message = new Message(MessageActivity.this);
        fragmentList.add(huoDong);
        fragmentList.add(gongGao);
        fragmentList.add(message);
        viewPager.setAdapter(new myFragmentAdapter(getSupportFragmentManager()));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 clear the right title and remove its listener, so the
                // mark-all-read action exists only while page 2 is shown.
                switch (position) {
                    case 0:
                        huoDongView.setSelected(true);
                        gongGaoView.setSelected(false);
                        xiaoXiView.setSelected(false);
                        titleRight.setText("");
                        titleRight.setOnClickListener(null);
                        break;
                    case 1:
                        titleRight.setText("");
                        titleRight.setOnClickListener(null);
                        huoDongView.setSelected(false);
                        gongGaoView.setSelected(true);
                        xiaoXiView.setSelected(false);
                        break;
                    case 2:
                        huoDongView.setSelected(false);
                        gongGaoView.setSelected(false);
                        xiaoXiView.setSelected(true);
                        titleRight.setText("全部已读");
                        titleRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The text check ties the action to the label set for page 2 just
                                // above.
                                if (titleRight.getText().equals("全部已读")) {
                                    message.readAllMessage();
                                    message.getMessage();
                                }

                            }
                        });
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each header id maps to the page index used in fragmentList; setCurrentItem then triggers
        // onPageSelected, which updates the header selection.
        switch (view.getId()) {
            case R.id.huodong:
                viewPager.setCurrentItem(0);
                break;
            case R.id.gonggao:
                viewPager.setCurrentItem(1);
                break;
            case R.id.xiaoxi:
                viewPager.setCurrentItem(2);
                break;
        }

    }

    public void setTitle() {

        title = (RelativeLayout) findViewById(R.id.top_layout);

        title.setBackgroundResource(R.drawable.img_title_bg2);
        titleMiddle = (TextView) title.findViewById(R.id.title_middle_view);
        titleLeft = (TextView) title.findViewById(R.id.tile_left_view);
        titleRight = (TextView) title.findViewById(R.id.title_right_view);
        titleMiddle.setTextColor(getResources().getColor(R.color.white));
        titleLeft.setTextColor(getResources().getColor(R.color.white));
        titleRight.setTextColor(getResources().getColor(R.color.white));
        titleLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null, null);
        titleMiddle.setText("消息");

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    /**
     * Returns the fragment instances created in init instead of new ones, so MessageActivity keeps
     * its own reference to the message fragment for the title-button action.
     */
    public class myFragmentAdapter extends FragmentPagerAdapter {

        public myFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
