/*
 * Lets the user attach two photos, a hand-held ID card photo and a bank card photo, then submits
 * them with the card from the launching intent through HttpManager.jiebangBank. Tapping either
 * image records its slot in style, and showDialog offers the camera or the gallery.
 * onActivityResult decodes the returned image, shows it as that view's background and keeps a
 * scaled copy in bitmap1 or bitmap2. The submit button sends only when both copies exist: it
 * writes them as PNG files to the cache directory and posts them with an RSA-encrypted mobile
 * number and endpoint path, closing the screen on a success reply.
 */
package com.tordefen.activity.ui.user.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.ui.base.ActionSheetDialog;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.ui.other.lock.BitmapUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ApplyRelieveActivity extends Activity {
	/**
	 * Request codes for startActivityForResult; the same values are also stored in style as slot
	 * markers, so CAMERA also means the first image and PICTURE the second.
	 */
	public static final int CAMERA = 1;
	public static final int PICTURE = 2;
	RelativeLayout title;
	TextView titleLeft, titleMiddle;
	ImageView img1, img2;
	TextView btn;
	CustomProgressDialog dialog;

	/**
	 * Stays 0 until an image is tapped; while it is 0, onActivityResult matches neither slot and
	 * discards the result.
	 */
	int style = 0;	// 当前选择的是哪张图片
	/**
	 * Scaled copies used for upload; null means that slot has no photo yet, which the submit
	 * button checks.
	 */
	Bitmap bitmap1 = null;
	Bitmap bitmap2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_relieve_activity);

		init();
		setTitle();
	}

	/**
	 * 实例化
	 */
	@SuppressWarnings("deprecation")
	public void init() {
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		btn = (TextView) findViewById(R.id.next_btn);

		// 第一个照片和第二个照片
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slot is recorded before the dialog opens, because onActivityResult only
				// learns the image source, not which view was tapped.
				style = CAMERA;
				showDialog();
			}
		});

		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				style = PICTURE;
				showDialog();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked in order, so when both photos are missing only the ID card prompt
				// appears.
				if (bitmap1 == null) {
					Toast.makeText(ApplyRelieveActivity.this, "请添加手持身份证照片", Toast.LENGTH_SHORT).show();
				} else if (bitmap2 == null) {
					Toast.makeText(ApplyRelieveActivity.this, "请添加银行卡照片", Toast.LENGTH_SHORT).show();
				} else {
					jiebangBank(bitmap1, bitmap2);
				}
			}
		});

	}

	/**
	 * 显示选择框
	 */
	public void showDialog() {
		new ActionSheetDialog(this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// 使用系统相机
						Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// With no output Uri given, the camera app returns only a small thumbnail
						// Bitmap in the "data" extra, which is what onActivityResult reads.
						startActivityForResult(camera, CAMERA);
					}
				}).addSheetItem("从相册中选取", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(picture, PICTURE);
					}
				}).show();
	}

	/**
	 * 返回结果
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 如果是拍照
		if (requestCode == CAMERA && resultCode == Activity.RESULT_OK && null != data) {
			Bundle bundle = data.getExtras();
			Bitmap bit = (Bitmap) bundle.get("data");
			Drawable drawable = new BitmapDrawable(bit);

			if (style == CAMERA) {
				img1.setBackground(drawable);
				// The view shows the unscaled bitmap, while the upload uses the copy returned by
				// BitmapUtil.zoom(bit, 840, 620).
				bitmap1 = BitmapUtil.zoom(bit, 840, 620);
			} else if(style == PICTURE) {
				img2.setBackground(drawable);
				bitmap2 = BitmapUtil.zoom(bit, 840, 620);
			} 
		}
		// 如果是相册
		else if (requestCode == PICTURE && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			// 获取到图片路径
			String path = BitmapUtil.getPath(getApplicationContext(), selectedImage);
			if (StringUtil.isNotEmpty(path)) {
				Bitmap bit = BitmapFactory.decodeFile(path);
				Drawable drawable = new BitmapDrawable(bit);

				if (style == CAMERA) {
					bitmap1 = BitmapUtil.zoom(bit, 840, 620);
					img1.setBackground(drawable);
				} else if(style == PICTURE) {
					img2.setBackground(drawable);
					bitmap2 = BitmapUtil.zoom(bit, 840, 620);
				} 
			}
		}
	}

	/**
	 * 申请解绑银行
	 */
	public void jiebangBank(Bitmap bitmap1, Bitmap bitmap2) {
		// A new progress dialog is made for each submission; the handler's onStart shows it and
		// onSuccess or onFailure dismisses it.
		dialog = new CustomProgressDialog(this);
		// The BankManageMessage the caller put under "card"; its ID is sent as bank_id.
		BankManageMessage card = (BankManageMessage) getIntent().getSerializableExtra("card");
		

		try {
			// 首先保存图片  
			String file1name = "file1.png";
			// Fixed file names, so each submission overwrites the files from the previous one.
			String path1 = getCacheDir() + "/" + file1name;
			FileOutputStream fout1 = new FileOutputStream(path1);

			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fout1);
			
			String file2name = "file2.png";
			String path2 = getCacheDir() + "/" + file2name;
			FileOutputStream fout2 = new FileOutputStream(path2);

			bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fout2);
			
			RequestParams params = new RequestParams();
			
			// The mobile number comes from the stored user info and, like the endpoint path in
			// url, is sent RSA-encrypted with the public key.
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
			params.put("bank_id", card.getID());
			// 上传图片文件
			params.put("file_path1", new File(path1));
			params.put("file_path2", new File(path2));
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/userApply"));
			
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					JSONObject obj = JSON.parseObject(content);
					String msg = obj.getString("msg");
					dialog.dismiss();
					// The reply is JSON with a boolean success; on failure its msg text is shown
					// as given.
					if (obj.getBoolean("success")) {
						ApplyRelieveActivity.this.finish();
						Toast.makeText(ApplyRelieveActivity.this, "申请解绑成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ApplyRelieveActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
					dialog.show();
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					dialog.dismiss();
					Toast.makeText(ApplyRelieveActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			};

			HttpManager.jiebangBank(params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置导航栏信息
	 */
	public void setTitle() {
		// Styles the shared title bar with white text and a white back arrow on the left that
		// closes the screen.
		title = (RelativeLayout) findViewById(R.id.top_layout);
		title.setBackgroundResource(R.drawable.img_title_bg2);
		titleMiddle = (TextView) title.findViewById(R.id.title_middle_view);
		titleLeft = (TextView) title.findViewById(R.id.tile_left_view);
		titleMiddle.setTextColor(getResources().getColor(R.color.white));
		titleMiddle.setText("申请解绑");
		titleLeft.setTextColor(getResources().getColor(R.color.white));
		titleLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null, null);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyRelieveActivity.this.finish();
			}
		});
	}
}
