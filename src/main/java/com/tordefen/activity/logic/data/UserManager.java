/*
 * Maps a UserInfoModel to and from separate string entries in the SharedManager preferences, one
 * key per field. getUserInfo builds a fresh model from the stored strings, so fields that were
 * never saved come back as empty strings. setUserInfo writes each field under the same key
 * getUserInfo reads it from. hasLogin reads an int flag under "is_login", which neither method
 * here writes.
 */
package com.tordefen.activity.logic.data;

import android.content.Context;

import com.tordefen.activity.model.UserInfoModel;

public class UserManager {
	public static UserInfoModel getUserInfo(Context context){
		UserInfoModel userInfo = new UserInfoModel();
		// getInstance also replaces the Context stored in SharedManager's static field.
		SharedManager manager = SharedManager.getInstance(context);
		userInfo.setISEMAIL(manager.getStringDate("ISEMAIL"));
		userInfo.setISPAYPWD(manager.getStringDate("ISPAYPWD"));
		userInfo.setISPHONE(manager.getStringDate("ISPHONE"));
		// Keys mix upper and lower case. Preference keys are case sensitive, so each must match
		// its counterpart in setUserInfo exactly.
		userInfo.setSess_id(manager.getStringDate("sess_id"));
		userInfo.setSTATUS(manager.getStringDate("STATUS"));
		userInfo.setUf_name(manager.getStringDate("uf_name"));
		userInfo.setUf_cc(manager.getStringDate("uf_cc"));
		userInfo.setUSERNAME(manager.getStringDate("USERNAME"));
		userInfo.setUF_IS_CERT(manager.getStringDate("UF_IS_CERT"));
		userInfo.setUF_AVATAR_URL(manager.getStringDate("UF_AVATAR_URL"));
		userInfo.setUF_MOB(manager.getStringDate("UF_MOB"));
		userInfo.setUF_ACC(manager.getStringDate("UF_ACC"));
		userInfo.setPhoneNumber(manager.getStringDate("phone_number"));
		userInfo.setUf_strcc(manager.getStringDate("uf_strcc"));
		return userInfo;
	}
	
	/**
	 * Each of the fourteen saveStringDate calls runs its own commit, so one call performs fourteen
	 * separate writes, one per field.
	 */
	public static void setUserInfo(Context context,UserInfoModel userInfo){
		SharedManager manager = SharedManager.getInstance(context);
		manager.saveStringDate("ISEMAIL", userInfo.getISEMAIL());
		manager.saveStringDate("ISPAYPWD", userInfo.getISPAYPWD());
		manager.saveStringDate("ISPHONE", userInfo.getISPHONE());
		manager.saveStringDate("sess_id", userInfo.getSess_id());
		manager.saveStringDate("STATUS", userInfo.getSTATUS());
		manager.saveStringDate("uf_name", userInfo.getUf_name());
		manager.saveStringDate("uf_cc", userInfo.getUf_cc());
		manager.saveStringDate("USERNAME", userInfo.getUSERNAME());
		manager.saveStringDate("UF_IS_CERT", userInfo.getUF_IS_CERT());
		manager.saveStringDate("UF_AVATAR_URL", userInfo.getUF_AVATAR_URL());
		manager.saveStringDate("UF_MOB", userInfo.getUF_MOB());
		manager.saveStringDate("UF_ACC", userInfo.getUF_ACC());
		manager.saveStringDate("phone_number", userInfo.getPhoneNumber());
		manager.saveStringDate("uf_strcc", userInfo.getUf_strcc());  
	}
	
		/**
		 * Returns 0 when "is_login" has never been stored.
		 */
		public static int hasLogin(Context context){
			SharedManager manager = SharedManager.getInstance(context);
			return manager.getIntDate("is_login");
		}
		
}
