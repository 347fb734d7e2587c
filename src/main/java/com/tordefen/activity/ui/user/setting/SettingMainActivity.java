/*
 * Shows the user's account settings screen and routes each tap to the matching flow. Each onResume
 * reads the gesture-password state from the "LocusPassWordView" preferences, starts a head-icon
 * download, and fires a real-name check whose success callback then requests the bank card list;
 * only that second callback calls boundViewValue, so the text views are filled after both replies
 * are in. A new avatar goes from camera or gallery through onActivityResult to uploadServer, which
 * saves the returned URL as "head_url" and downloads it again. The download task writes a cached
 * icon and posts message 3 to mHandler, which shows it. The fields uf_is_cert, uf_name, uf_cc,
 * cardlit and bindCard are written by the network callbacks and read by boundViewValue and
 * onClick.
 */
package com.tordefen.activity.ui.user.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.ActionSheetDialog;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.ui.other.lock.BitmapUtil;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.util.AppUtil;
import com.tordefen.activity.util.ImageUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.widget.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Screen that acts as its own click listener; every clickable row registered in initView is
 * dispatched by id in onClick.
 */
public class SettingMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mLeftView, mTitle;
    private View mCardItem, mAuthenticationItem;
    private TextView mPhoneView;
    private TextView mRealNameView;
    private TextView mPayStatusView;
    private TextView mCardView,mIsHaveShPwd;
    private ImageView mHeadIcon;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; the card screen
     * uses 100, which onActivityResult does not handle, so the card list only refreshes through
     * the next onResume.
     */
    public static final int CAMERA = 1;
    public static final int PICTURE = 2;
    private Context mContext;
    /**
     * Filled from the decrypted real-name reply; uf_name and uf_cc stay null until it arrives.
     */
    String CARDID;
    String uf_cc;
    String uf_name;
    /**
     * Starts as "" so "1".equals(uf_is_cert) is false before the reply, which keeps uf_name from
     * being read while it is still null.
     */
    String uf_is_cert="";
    /**
     * Set by ifBuidBank to the first card whose SIGN contains "Y"; only read right after
     * ifBuidBank returned true.
     */
    BankManageMessage bindCard;
    /**
     * Cleared in onResume and replaced wholesale by the card list reply, so a failed or
     * unsuccessful reply leaves it empty.
     */
    List<BankManageMessage> cardlit=new ArrayList<BankManageMessage>();
    /**
     * Taken from the "user_asset" intent extra; read both for the card text and for the
     * pay-password choice.
     */
    private UserAssert mUserAsset;
    /**
     * Created while the activity is constructed, so its messages are handled on that thread and
     * the ImageView is updated there rather than inside the background download.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // Message 3 is sent by downLoadTask once the rounded icon has been written to the
            // cache directory.
            case 3:
                mHeadIcon.setImageBitmap(ImageUtil.readUserIcon(mContext));
                break;

            default:
                break;
            }
        }

    };
	private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        mUserAsset = (UserAssert) getIntent().getSerializableExtra("user_asset");
        mContext = this;
        initView();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        cardlit.clear();
        getIfRealName();
        getHeadIcon();
        // Gesture-password state lives in its own preferences file; the default "no" means the
        // "password" key is absent.
        SharedPreferences settings = getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE);
        
        //取值
        String localPwd= settings.getString("password", "no");
        // Runs on every resume, so returning from SetPasswordActivity or clearing the file through
        // the switch is reflected here: no password hides the gesture row and unchecks the switch,
        // any stored value shows it and checks the switch.
        if(localPwd.equals("no"))
        {
        	mIsHaveShPwd.setText("未设置");
        	switchButton.setChecked(false);
            findViewById(R.id.shoushi_pwd).setVisibility(View.GONE);
        }else
        {
        	mIsHaveShPwd.setText("已设置");
            findViewById(R.id.shoushi_pwd).setVisibility(View.VISIBLE);
        	switchButton.setChecked(true);
        }
        
    }

    private void initView() {
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
        // to its minimum size first or the back icon would not appear.
        Drawable img_off = getResources().getDrawable(
                R.drawable.back_white_icon);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        mLeftView.setCompoundDrawables(img_off, null, null, null);
        mLeftView.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.person_setting);
        mLeftView.setTextColor(this.getResources().getColor(R.color.white));
        mTitle.setTextColor(this.getResources().getColor(R.color.white));
        
        mCardItem = findViewById(R.id.card_item);
        mCardItem.setOnClickListener(this);

        mAuthenticationItem = findViewById(R.id.authentication_item);
        mAuthenticationItem.setOnClickListener(this);
        mHeadIcon = (ImageView) findViewById(R.id.head_icon);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.login_pwd).setOnClickListener(this);

        mCardView = (TextView) findViewById(R.id.card_view);
        mRealNameView = (TextView) findViewById(R.id.real_name_view);
        mPhoneView = (TextView) findViewById(R.id.phone_view);
        mPayStatusView = (TextView) findViewById(R.id.pwd_status);
        findViewById(R.id.pay_pwd_item).setOnClickListener(this);
        findViewById(R.id.shoushi_pwd).setOnClickListener(this);
        findViewById(R.id.head_change).setOnClickListener(this);
        findViewById(R.id.phone_item).setOnClickListener(this);
        mIsHaveShPwd=(TextView) findViewById(R.id.isHave_shpwd);
        switchButton=(SwitchButton) findViewById(R.id.shoushi_pwd_kaiguan);
        switchButton.setOnClickListener(this);
    }

    /**
     * Fills the labels from the real-name and card-list replies; called only from the card-list
     * success callback.
     */
    private void boundViewValue() {
        // 手机号码
        mPhoneView
                .setText(UserManager.getUserInfo(SettingMainActivity.this).getPhoneNumber().subSequence(0, 3)+"****"+UserManager.getUserInfo(SettingMainActivity.this).getPhoneNumber()
                        .subSequence(UserManager.getUserInfo(SettingMainActivity.this).getPhoneNumber().length()-4, UserManager.getUserInfo(SettingMainActivity.this).getPhoneNumber().length()));
        mPhoneView.setTextColor(this.getResources().getColor(
                R.color.product_text));
        // 实名
        if("1".equals(uf_is_cert))
        {
        	// Replaces the first character of the name with a star, e.g. "ABC" becomes "*BC".
        	mRealNameView.setText("*"+uf_name.substring(1,uf_name.length()));
            mRealNameView.setTextColor(this.getResources().getColor(
                    R.color.product_text));
        }
        // The pay-password label reads the "ISPAYPWD" preference, while the tap handler decides on
        // mUserAsset.getISPAY().
        String ispay= SharedManager.getInstance(this).getStringDate("ISPAYPWD");
        // 是否设置支付密码
        if ("1".equals(ispay)) {
            mPayStatusView.setText("修改");
        }
        // 银行卡
        if(cardlit.size()!=0)
        {
    		mCardView.setTextColor(this.getResources().getColor(R.color.product_text));
            if(ifBuidBank())
            {
	        		mCardView.setText("**** **** **** "+bindCard.getAccount().substring(bindCard.getAccount().length()-4));
            }else
            {
            	mCardView.setText(cardlit.size()+"张");
            }
        }else
        {
        	mCardView.setText("添加银行卡");
        }
        // A non-empty ACCOUNT in the user asset overwrites whatever text the branches above chose.
        if(StringUtil.isNotEmpty(mUserAsset.getACCOUNT()))
        {
    		mCardView.setText(mUserAsset.getACCOUNT());
    		mCardView.setTextColor(this.getResources().getColor(R.color.product_text));
        }
    }

    /**
     * Starts a fresh download each call; called from onResume and again after a successful avatar
     * upload.
     */
    private void getHeadIcon() {
        new downLoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tile_left_view:
            finish();
            break;
        case R.id.authentication_item:
            
            // A certified user sees the success screen with the masked name and uf_cc; anyone
            // else, including before the reply arrives, starts at step 1 of authentication.
            if("1".equals(uf_is_cert))
            {
                Intent alreadyAuthenticationInten = new Intent(SettingMainActivity.this,
                        AuthenticationSuccessActivity.class);
                alreadyAuthenticationInten.putExtra("name", "*"+uf_name.substring(1,uf_name.length()));
                alreadyAuthenticationInten.putExtra("uf_cc", uf_cc);
                startActivity(alreadyAuthenticationInten);
            }
            else
            {
                Intent alreadyAuthenticationInten = new Intent(SettingMainActivity.this,
                        AuthenticationStep1Activity.class);
                startActivity(alreadyAuthenticationInten);
            }
            break;
        case R.id.pay_pwd_item:
            // With a pay password already set the user picks between reset and recovery in a
            // sheet; otherwise the set screen opens directly.
            if ("1".equals(mUserAsset.getISPAY())) {
                new ActionSheetDialog(mContext).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("修改支付密码", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent resetIntent = new Intent(mContext,
                                                PayPwdResetActivity.class);
                                        startActivity(resetIntent);
                                    }
                                }).addSheetItem("找回支付密码", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent resetIntent = new Intent(mContext,
                                        FindPayPwdActivity.class);
                                startActivity(resetIntent);
                            }
                        })
                        .show();
            } else {
                Intent setPay = new Intent(SettingMainActivity.this, PayPwdSetActivity.class);
                startActivity(setPay);
            }
            break;
        case R.id.head_change:
            new ActionSheetDialog(mContext).builder().setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            // No output URI is given, so the camera returns only a thumbnail
                            // bitmap in the "data" extra, which onActivityResult reads.
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(camera, CAMERA);
                        }
                    })
                    .addSheetItem("从相册中选取", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            Intent picture = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(picture, PICTURE);
                        }
                    }).show();
            break;
        case R.id.card_item:
            Intent intent = new Intent(SettingMainActivity.this, MyCardActivity.class);
            intent.putExtra("uf_name", uf_name);
            intent.putExtra("uf_is_cert", uf_is_cert);
            startActivityForResult(intent,100);
            break;
            
        case R.id.phone_item:
            Intent phone = new Intent(SettingMainActivity.this,
                    ChangePhoneNum1Activity.class);
            startActivity(phone);
            break;
        case R.id.login_pwd:
            Intent loginPwd = new Intent(SettingMainActivity.this,
                    ModifyPwdActivity.class);
            startActivity(loginPwd);
            break;
        case R.id.shoushi_pwd_kaiguan:
        	// When the switch reads unchecked on click, every entry in the gesture preferences
        	// file is removed, so the next onResume finds "no"; when it reads checked,
        	// SetPasswordActivity opens and onResume later re-reads the stored state.
        	if(switchButton.isChecked()==false)
        	{
        		//取得SharedPreferences对象 
                SharedPreferences sp = getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE);
                //取得编辑器
                SharedPreferences.Editor editor =sp.edit();

            	// commit writes synchronously, so the cleared state is in place before the row is
            	// hidden.
            	editor.clear().commit();
                findViewById(R.id.shoushi_pwd).setVisibility(View.GONE);
                
        	}else
        	{
                Intent intent2 = new Intent(SettingMainActivity.this,
                        SetPasswordActivity.class);
                intent2.putExtra("ischose", true);
                startActivity(intent2);
        	}
        	
        	break;
        case R.id.shoushi_pwd:
            Intent intent1 = new Intent(SettingMainActivity.this,
                    SetPasswordActivity.class);
            intent1.putExtra("ischose", true);
            startActivity(intent1);
            break;
        case R.id.logout:
            // Logout only happens after the confirm item is tapped; AppUtil.logout runs before
            // this screen finishes.
            new ActionSheetDialog(mContext).builder().setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                        	AppUtil.logout();
                            finish();
                        }
                    }).show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored; a camera thumbnail is read from the "data" extra
        // and scaled with 170 by 170 before upload.
        if (requestCode == CAMERA && resultCode == RESULT_OK && null != data) {
            Bundle bundle = data.getExtras();
            Bitmap bitmap = (Bitmap) bundle.get("data");
            uploadServer(BitmapUtil.zoom(bitmap, 170.0F, 170.0F));
        } else if (requestCode == PICTURE && resultCode == RESULT_OK
                && null != data) {
            // A gallery pick is resolved to a file path; if no path is found nothing is decoded
            // and nothing is uploaded.
            Uri selectedImage = data.getData();
            String path = BitmapUtil.getPath(getApplicationContext(),
                    selectedImage);
            if (StringUtil.isNotEmpty(path)) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                uploadServer(BitmapUtil.zoom(bitmap, 170.0F, 170.0F));
            }
        }
    }

    /**
     * Shared between uploadServer and its callbacks; a new dialog is created for each upload.
     */
    CustomProgressDialog dialog;

    /**
     * 修改头像
     * 
     * @param bitmap
     */
    private void uploadServer(Bitmap bitmap) {
        dialog = new CustomProgressDialog(this);
        try {
            String path = getCacheDir() + "/tmp_userIcon.png";
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            RequestParams params = new RequestParams();
            params.put("avatar", new File(path));
            params.put("userName",
                    RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getPhoneNumber()));
            params.put("url",
                    RsaCodeUtil.encryptByPublicKey("mobLogin/v7/imageSave"));
            HttpManager.postUserIcon(params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog is shown when the request starts and dismissed on both
                    // failure and success.
                    dialog.show();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(getApplicationContext(),
                            "网络请求异常!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                   
                    super.onSuccess(content);
                    dialog.dismiss();
                    try {
                        JSONObject parseObject = JSON.parseObject(content);
                        // Only a true "success" stores data.imageUrl as "head_url" and re-runs
                        // getHeadIcon, so the new icon is fetched from the server address rather
                        // than from the local file; parse errors are printed and otherwise
                        // ignored.
                        boolean issucess = parseObject.getBoolean("success");
                        if (issucess) {
                            Toast.makeText(getApplicationContext(),
                                    parseObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            JSONObject data = parseObject
                                    .getJSONObject("data");
                            String imageUrl = data.getString("imageUrl");
                            SharedManager.getInstance(mContext).saveStringDate("head_url", imageUrl);
                            getHeadIcon();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "网络请求错误!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Downloads the image at "head_url", rounds it and scales it with 170 by 170, stores it as
     * userIcon.png in the cache directory and posts message 3; any status other than 200 or any
     * exception leaves the shown icon unchanged.
     */
    class downLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = SharedManager.getInstance(mContext).getStringDate("head_url");
                // The image is requested with POST to the stored URL.
                HttpPost httpPost = new HttpPost(url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = httpclient.execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    InputStream in = httpResponse.getEntity().getContent();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;

                    // Copies the body in 1024-byte chunks until read returns -1, so the whole
                    // image is in memory before decoding.
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    byte[] dataImage = bos.toByteArray();
                    bos.close();
                    in.close();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(dataImage, 0,
                            dataImage.length);
                    // 压缩图片文件
                    Bitmap userIcon = ImageUtil.zoom(ImageUtil.toRoundBitmap(bitmap), 170.0F, 170.0F);
                    FileOutputStream fos = new FileOutputStream(mContext.getCacheDir() + "/userIcon.png");
                    userIcon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    mHandler.sendEmptyMessage(3);
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }
    /**
     * Asks the server for the user's real-name status with the encrypted endpoint path and phone
     * number and uf_from "5"; the reply's data fields come back encrypted and are decrypted with
     * RsaCodeUtil.decryptByPrivateKey.
     */
    public void getIfRealName() {
        RequestParams p = new RequestParams();
        try {
            p.put("url",
                    RsaCodeUtil.encryptByPublicKey("mobLogin/v7/checkRealName"));
            p.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getPhoneNumber()));
            p.put("uf_from", "5");
            HttpManager.getIfRealName(p, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.e("setting", content);
                    JSONObject data = JSON.parseObject(content);
                    data.getString("msg");
                    if (data.getBoolean("success")) {
                        data = data.getJSONObject("data");
                        // If one decryption throws, the fields after it keep their previous
                        // values, but uf_is_cert is still read below.
                        try {
                            CARDID = RsaCodeUtil.decryptByPrivateKey(data
                                    .getString("CARDID"));
                            uf_name = RsaCodeUtil.decryptByPrivateKey(data
                                    .getString("uf_name"));
                            uf_cc = RsaCodeUtil.decryptByPrivateKey(data
                                    .getString("uf_cc"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //0没做1做过
                        uf_is_cert=data.getString("uf_is_cert");
                    }
                    // Runs after any reply that parses, even when "success" is false, so the card
                    // request and boundViewValue still happen; if parsing throws, the chain stops
                    // here.
                    getCardList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 获取银行卡列表
    private void getCardList() {
        try {
            RequestParams p = new RequestParams();
            p.put("url",RsaCodeUtil.encryptByPublicKey("sam/v7/getBankInfo"));
            p.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
            HttpManager.getMyCardList(p, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A network failure only shows a toast; boundViewValue is not called, so the
                    // labels are not updated.
                    Toast.makeText(mContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    super.onSuccess(statusCode, headers, content);
                    Log.e("银行卡列表", "" + statusCode);
                    try {
                        JSONObject data = JSON.parseObject(content);
                        boolean success = data.getBoolean("success");
                        if (success) {
                            String jsonString =data.getString("data");
                            cardlit = FastJsonTools.getBeans(jsonString, BankManageMessage.class);
                            
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Runs after parse errors too, so a failed or unsuccessful reply still fills
                    // the labels, with the card text falling back to "添加银行卡" because onResume
                    // emptied cardlit.
                    boundViewValue();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Returns true at the first card whose SIGN contains "Y" and stores that card in bindCard;
     * with no such card it returns false and leaves bindCard unchanged.
     */
    public boolean ifBuidBank()
    {
    	boolean temp=false;
    	for(int i=0;i<cardlit.size();i++)
    	{
    		if(cardlit.get(i).getSIGN().contains("Y"))
    		{
    			bindCard=cardlit.get(i);
    			temp=true;
    			break;
    		}
    	}
    	return temp;
    }
}
