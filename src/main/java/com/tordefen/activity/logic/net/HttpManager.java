/*
 * Static entry points for each server request the app makes. Every method sends the caller's
 * RequestParams to the same HOST address through HttpUtil and passes the AsyncHttpResponseHandler
 * along. Because the address never changes, only the params tell the server which operation is
 * wanted. Most methods use POST. getLiCaiProduct, getKYHongBao, getMessage, setRead,
 * getProductInfo, getIfRealName and hetongLook use GET instead. Nothing is returned, so results
 * reach the caller only through the handler's callbacks.
 */
package com.tordefen.activity.logic.net;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class HttpManager {
	/**
	 * The single endpoint shared by every request below. Changing it redirects all of them at
	 * once.
	 */
	private static final String HOST = "http://app.example/welcomApp";

	// 获取版本号
	public static void getVersion(RequestParams params,
			AsyncHttpResponseHandler response) {
		// Delegates straight to HttpUtil.post. This class neither adds nor checks any parameter.
		HttpUtil.post(HOST, params, response);
	}

	// 登陆
	public static void userLogin(RequestParams params,
			AsyncHttpResponseHandler response) {
		// Login params are forwarded unchanged. Nothing here attaches a session id or other stored
		// user data.
		HttpUtil.post(HOST, params, response);
	}

	// 忘记支付密码
	public static void findPayPwd(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 发送验证码
	public static void sendVerify(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 注册
	public static void register(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 找回支付密码获取验证码
	public static void getFindPayVerify(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 找回支付密码提交验证码
	public static void postFindPayVerify(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 修改密码
	public static void modifyPwd(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 删除银行卡
	public static void deleteCard(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 取现接口
	public static void cash(RequestParams params,
			AsyncHttpResponseHandler response) {
		// Uses the same endpoint as the card and password calls. The action is chosen only by what
		// the caller put into params.
		HttpUtil.post(HOST, params, response);
	}

	// 散标列表
	public static void getSanBiao(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 我的资产列表
	public static void getMyAssetList(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取利息券列表
	public static void getInterestCardList(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 找回密码 下一步
	public static void findNextStep(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取我的银行卡列表
	public static void getMyCardList(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 我的资产
	public static void getMyAsset(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取提现历史
	public static void getCashHistory(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取省份信息
	public static void getProvince(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取城市信息
	public static void getCity(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取交易历史
	public static void getTradeHistory(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取分行信息
	public static void getBranchBank(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取回款列表
	public static void getRepayList(RequestParams params,
			AsyncHttpResponseHandler response) {
		// The rows of this list are presumably what ZhongBiaoBackAdapter displays, though nothing
		// here parses them. The handler gets the raw response.
		HttpUtil.post(HOST, params, response);
	}

	// 设置支付密码
	public static void setPayPwd(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 修改支付密码
	public static void upPayPwd(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 校验银行卡
	public static void checkCard(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}
	
	// 充值记录
	public static void getRechargeHistory(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

		// 添加银行卡
	public static void addCard(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}
		// 获取银行卡列表
	public static void getCardList(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取债权列表
	public static void getCreditorList(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}
	

	// 理财列表
	public static void getLiCaiProduct(RequestParams params,
			AsyncHttpResponseHandler response) {
		// Sent with HttpUtil.get rather than post, unlike the list requests above it.
		HttpUtil.get(HOST, params, response);
	}
	// 首页
	public static void getHomeProduct(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 获取可用红包
	public static void getKYHongBao(RequestParams params,
			AsyncHttpResponseHandler response) {
		// Also a GET request, while getYuE just below uses POST.
		HttpUtil.get(HOST, params, response);
	}

	// 获取余额 
	public static void getYuE(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}
	


	//提交购买理财

	public static void submitBuyLicai(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	//提交购买 余额不足；
	public static void submitBuyNoEnoughY(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}
	
	//意见反馈
	public static void uploadOpinion(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}
	
	//获取消息列表
	public static void getMessage(RequestParams params,
			AsyncHttpResponseHandler response) {
		// A GET request. setRead below also uses GET even though it reports messages as read.
		HttpUtil.get(HOST, params, response);
	}
	//消息读过
	public static void setRead(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.get(HOST, params, response);
	}
	//获取产品详情
	public static void getProductInfo(RequestParams params,
			AsyncHttpResponseHandler response) {
		// A GET request for a single product's details.
		HttpUtil.get(HOST, params, response);
	}

	
	//修改头像
	public static void postUserIcon(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	//获取是否实名认证
	public static void getIfRealName(RequestParams params,
			AsyncHttpResponseHandler response) {
		// A GET request. checkBound further down asks a related question by POST.
		HttpUtil.get(HOST, params, response);
	}
	
	
	//解绑银行卡
	public static void jiebangBank(RequestParams params,
			AsyncHttpResponseHandler response){
		HttpUtil.post(HOST, params, response);
	}
	
	//查看合同
	
	public static void hetongLook(RequestParams params,AsyncHttpResponseHandler response){
		// A GET request. The contract call getLicaiContract below uses POST.
		HttpUtil.get(HOST, params, response);
	}
	
	//退出产品

	public static void quitLicaiProduct(RequestParams params,AsyncHttpResponseHandler response){
		HttpUtil.post(HOST, params, response);
	}
	
   //获取合同
	
	public static void getLicaiContract(RequestParams params,AsyncHttpResponseHandler response){
		// Uses POST, unlike hetongLook above.
		HttpUtil.post(HOST, params, response);
	}
	//校验推荐码

	public static void checkTuijianma(RequestParams params,AsyncHttpResponseHandler response){
		HttpUtil.post(HOST, params, response);
	}
	
	//忘记密码
public static void findPwd(RequestParams params,AsyncHttpResponseHandler response){
		
		HttpUtil.post(HOST, params, response);
	}
	
	// 用户资产
	public static void getUserAsset(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 校验是否实名认证、设置支付密码
	public static void checkBound(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 充值下单
	public static void getOrder(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 实名认证
	public static void authentication(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	// 重置登录密码
	public static void resetPwd(RequestParams params,
			AsyncHttpResponseHandler response) {
		HttpUtil.post(HOST, params, response);
	}

	/**
	 * A callback set covering the start, the finish, success and failure of a request. Success
	 * receives the status code, the headers and the body as a String. Failure receives the error
	 * and any body text. Nothing in this class calls or implements it.
	 */
	public interface HttpResultListener {
		public void onStart();
		
		public void onFinish();
		
		/**
		 * Header is the Apache HTTP header type that the async HTTP library also passes to its
		 * handlers.
		 */
		public void onSuccess(int statusCode, Header[] headers, String responseString);
		
		public void onFailure(Throwable throwable, String responseString);
	}
}
