/*
 * Builds the home screen: a pull-to-refresh page with a top banner carousel, a product list and a
 * message icon in the title bar. Each load, on resume or on pull-to-refresh, clears the banner
 * state and calls bundleData, which posts one request through HttpManager. A successful response
 * fills result, sets the list adapter and sends message 0 to handler. That message runs initData
 * to build the banner pages and dots, and on its first arrival starts a background thread that
 * sends message 1 every 5 seconds. Each message 1 moves the pager one page through scrollBanner,
 * reversing direction at either end.
 */
package com.tordefen.activity.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.HomeProductAdapter;
import com.tordefen.activity.adapter.HomeViewPagerAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.IndexData;
import com.tordefen.activity.model.IndexImage;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.ui.BaseTwoActivity;
import com.tordefen.activity.ui.CommonHtmlActivity;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.widget.NLPullRefreshView;
import com.tordefen.widget.xListview.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseTwoActivity implements NLPullRefreshView.RefreshListener{

    private NoScrollListview listView;
    private ViewPager viewpager;
    // 定义一个集合，将tip放进去
    private List<ImageView> tips = new ArrayList<ImageView>();
    // 创建一个集合来装图片
    private List<SmartImageView> imageViews;
    // 存放页面布局中的滑动小圆点
    private LinearLayout viewGroup;
    private TextView titleLeft, titleMiddle, titleRight;
    private RelativeLayout layouttop, banner;
    /**
     * Holds the parsed response and is replaced by a fresh IndexData before every load, so
     * initData only reads images from the latest response.
     */
    private IndexData result;
    private List<IndexImage> images = new ArrayList<IndexImage>();
    private NLPullRefreshView mPullRefreshView;
    /**
     * Set by the first message 0 and never cleared, so only one auto-scroll thread is started for
     * the life of the activity, however many times data reloads.
     */
    boolean isStar = false;
    CustomProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTitle();
        init();
    }

    /**
     * Consumes no key and skips super.onKeyDown, so the activity's default key handling, including
     * the back key, does not run from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData appends to imageViews and tips and adds dots to viewGroup, so these are cleared
        // first or a reload would repeat every banner page and dot.
        imageViews = new ArrayList<SmartImageView>();
        images.clear();
        result = new IndexData();
        tips = new ArrayList<ImageView>();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        bundleData();
    }

    public void init() {
        dialog = new CustomProgressDialog(HomeActivity.this);
        mPullRefreshView = (NLPullRefreshView) findViewById(R.id.refresh_root);
        mPullRefreshView.setRefreshListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpage);
        banner = (RelativeLayout) findViewById(R.id.banner);
        // The banner container and the pager get the same height so the dots overlay stays aligned
        // with the images.
        RelativeLayout.LayoutParams relayout = (RelativeLayout.LayoutParams) banner
                .getLayoutParams();
        // 屏幕宽
        ViewGroup.LayoutParams para;
        para = viewpager.getLayoutParams();
        WindowManager wm = (WindowManager) HomeActivity.this.getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        Log.e("HomeActivity",""+width/750*374);
        // Height keeps a 374:750 ratio to the screen width; for example a 1080 px wide screen
        // gives 1080/750*374 = 538.56, cast to 538.
        para.height = (int)(width/750*374);
        relayout.height = (int)(width/750*374);

        viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        listView = (NoScrollListview) findViewById(R.id.home_product_list);

    }

    public void setTitle() {
        layouttop = (RelativeLayout) findViewById(R.id.top_layout);
        titleLeft = (TextView) layouttop.findViewById(R.id.tile_left_view);
        titleLeft.setVisibility(View.GONE);

        titleMiddle = (TextView) layouttop.findViewById(R.id.title_middle_view);
        layouttop.setBackgroundResource(0);
        titleMiddle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.home_title), null);

        titleRight = (TextView) layouttop.findViewById(R.id.title_right_view);

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this,MessageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bundleData() {

        try {

            RequestParams params = new RequestParams();
            // A logged-in user's mobile number is passed through RsaCodeUtil before sending;
            // otherwise the field is sent empty.
            if (SharedManager.getInstance(HomeActivity.this).getIntDate("is_login") == 1) {
                params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(HomeActivity.this).getUF_MOB()));
            } else {
                params.put("uf_mob", "");
            }
            params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/xtIndex"));
            HttpManager.getHomeProduct(params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Every callback path dismisses this dialog, so it closes whether the request
                    // succeeds or fails.
                    dialog.show();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dialog.dismiss();

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    dialog.dismiss();
                    // The pull-to-refresh header must be released here as well, since onSuccess is
                    // the only other place that calls finishRefresh.
                    mPullRefreshView.finishRefresh();
                    Toast.makeText(HomeActivity.this, "网络请求超时．．", Toast.LENGTH_SHORT).show();


                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    dialog.dismiss();

                    Log.e("首页", content);
                    try {

                        JSONObject jsonObject = JSON
                                .parseObject(content);
                        // If "success" is missing, unboxing the null Boolean throws, and the catch
                        // below swallows it, leaving the screen unchanged apart from the refresh
                        // header.
                        boolean retCode = jsonObject.getBoolean("success");
                        if (retCode) {

                            JSONObject dataObject = jsonObject.getJSONObject("data");

                            // String.valueOf turns a missing field into the text "null" rather
                            // than null, so the later equals call on unread cannot throw.
                            String proInfo = String.valueOf(dataObject.get("proInfo"));
                            String img = String.valueOf(dataObject.get("imageArr"));

                            /**
                             * 是否有未读的消息
                             */
                            String unread = String.valueOf(dataObject.get("unread"));

                            result.setImages(FastJsonTools.getBeans(img, IndexImage.class));
                            result.setPropInfo(FastJsonTools.getBeans(proInfo, LicaiProductModel.class));
                            listView.setAdapter(new HomeProductAdapter(HomeActivity.this, result.getPropInfo()));
                            // The banner is built through the handler rather than directly, so the
                            // same message can also start the auto-scroll thread on the first
                            // load.
                            handler.sendEmptyMessage(0);

                            // The filled message icon appears only when unread is not "0" and the
                            // stored login flag is not 0; a logged-out user always sees the empty
                            // icon.
                            if (unread.equals("0")) {
                                titleRight.setCompoundDrawablesWithIntrinsicBounds(
                                        null, null,
                                        getResources().getDrawable(R.drawable.zhanneixin_no), null);
                            } else {
                                if (SharedManager.getInstance(HomeActivity.this).getIntDate("is_login") == 0) {
                                    titleRight.setCompoundDrawablesWithIntrinsicBounds(
                                            null, null,
                                            getResources().getDrawable(R.drawable.zhanneixin_no), null);
                                } else {
                                    titleRight.setCompoundDrawablesWithIntrinsicBounds(
                                            null, null,
                                            getResources().getDrawable(R.drawable.zhanneixin_yes), null);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block so the refresh header closes even when parsing
                    // fails.
                    mPullRefreshView.finishRefresh();
                }
            });


        } catch (Exception e) {
            // Catches failures while building the request, such as from the encryption call,
            // before any network callback can run.
            Toast.makeText(HomeActivity.this, "请求失败．．", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    protected void updateHomeUI() {
        initData();
    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Marks the selected page's dot hollow and every other dot solid; it is called with the
        // page position, so tips must be in the same order as the pages.
        for (int i = 0; i < tips.size(); i++) {
            if (i == selectItems) {
                tips.get(i).setBackgroundResource(R.drawable.hollow_circle);
            } else {
                tips.get(i).setBackgroundResource(R.drawable.solid_circle);
            }
        }
    }

    // 遍历出所有的imageview
    private void initData() {
        // Creates one SmartImageView per banner entry in response order, then the pager adapter,
        // then one dot per page, so page i and dot i always match.
        images = result.getImages();
        for (int i = 0; i < images.size(); i++) {
            final IndexImage indexImage = images.get(i);
            SmartImageView iv = new SmartImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageUrl(indexImage.getIMAURL());
            imageViews.add(iv);
            // TYPE "2" opens CommonHtmlActivity with IMAPAURL as the "url" extra, "3" opens
            // MessageActivity, and "1" or any other value does nothing.
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //1不处理，2为h5，3为消息
                    if ("1".equals(indexImage.getTYPE())) {
                    } else if ("3".equals(indexImage.getTYPE())) {

                        Intent intent = new Intent(HomeActivity.this, MessageActivity.class);
                        startActivity(intent);
                    } else if ("2".equals(indexImage.getTYPE())) {
                        Intent intent = new Intent(HomeActivity.this, CommonHtmlActivity.class);
                        intent.putExtra("url", indexImage.getIMAPAURL());
                        startActivity(intent);
                    }
                }
            });
        }
        // A new adapter is set on every load, so the pager shows exactly the freshly built
        // imageViews list.
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(imageViews);
        adapter.notifyDataSetChanged();
        viewpager.setAdapter(adapter);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
            }
        });

        // 向线性布局里面加载点
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView iv = new ImageView(this);
            // These 6x6 params are replaced when the dot is added, because addView uses the
            // LinearLayout params built below.
            iv.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            tips.add(iv);
            // The first dot starts hollow to match page 0, since onPageSelected is not called for
            // the initial page.
            if (i == 0) {
                tips.get(i).setBackgroundResource(R.drawable.hollow_circle);
            } else {
                tips.get(i).setBackgroundResource(R.drawable.solid_circle);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // 给每一个点加上外边距
            params.leftMargin = 5;
            params.rightMargin = 5;
            // 将imageview加入到ViewGroup
            viewGroup.addView(iv, params);
        }
    }

    // 通过子线程，每隔5S停留一下，然后发送消息给handler让其切换图片；页面销毁时中断线程
    Runnable sleepTask = new Runnable() {

        @Override
        public void run() {
            // Posts a tick to the main-thread handler every 5000 ms; the loop ends only when
            // interrupted.
            while (true) {
                try {
                    Thread.sleep(5000);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep is the only way out of the loop, which is how
                    // onDestroy stops it.
                    return;
                }
            }
        }
    };
    Thread sleepThread;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sleepThread != null) {
            // Stops the auto-scroll thread so it no longer posts ticks to a destroyed activity.
            sleepThread.interrupt();
        }
    }

    /**
     * True while the carousel is moving backward; it is flipped only at the first or last page.
     */
    private boolean isNiFan = false;

    public void scrollBanner() {
        //判断viewPage的状态，到两端时反向滚动
        int currentIndex = viewpager.getCurrentItem();
        // Bounces between the ends: with 3 pages, 0→1→2, then the flag turns on at 2 and goes
        // 2→1→0, and turns off again at 0. With a single page, index 0 matches both checks, so the
        // flag ends false and the call asks for page 1, which ViewPager clamps back to 0.
        if (currentIndex == imageViews.size() - 1) {
            isNiFan = true;
        }
        if (currentIndex == 0) {
            isNiFan = false;
        }
        if (isNiFan) {
            viewpager.setCurrentItem(currentIndex - 1, true);
        } else {
            viewpager.setCurrentItem(currentIndex + 1, true);
        }
    }

    /**
     * 数据解析完成后启动轮播并刷新界面；接收到定时消息时切换viewPager的页面
     */
    private Handler handler = new Handler() {
        // Created on the main thread during construction, so ticks from the background thread are
        // handled on the UI thread, where views may be touched. Message 0 loads the banner, and
        // message 1 advances it.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isStar) {
                        sleepThread = new Thread(sleepTask);
                        sleepThread.start();
                    }
                    isStar = true;
                    updateHomeUI();
                    break;
                case 1:
                    scrollBanner();
                    break;
            }
        }
    };

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // Performs the same reset and reload as onResume; the refresh header is released by the
        // request callbacks.
        imageViews = new ArrayList<SmartImageView>();
        images.clear();
        result = new IndexData();
        tips = new ArrayList<ImageView>();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        bundleData();

    }
}
