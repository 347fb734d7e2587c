/*
 * Wraps the private "user_info" SharedPreferences file as a process-wide singleton that stores
 * strings, ints and whole serializable objects by key. getInstance records the passed Context in a
 * static field before construction, because the private constructor reads that field to open the
 * preferences. After the first call, later contexts are still stored, but the same instance and
 * preferences file stay in use. Every write goes through an Editor and commit. Objects are kept as
 * Base64 text of their Java serialization and read back by reversing both steps.
 */
package com.tordefen.activity.logic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @brief 本地数据存储
 * @details 提供本地数据存储 数据读取
 */
public class SharedManager {
	private static final String FILE_NAME = "user_info";
	private SharedPreferences mPreferences;
	/**
	 * Overwritten by each getInstance call. Only the value present at first construction opens the
	 * preferences.
	 */
	private static Context mContext;
	private static SharedManager dataManager;

	public static SharedManager getInstance(Context mCon) {
		// Must be set before the constructor runs, since the constructor reads it.
		mContext = mCon;
		if (dataManager == null)
			dataManager = new SharedManager();
		return dataManager;
	}
	
	

	private SharedManager() {
		this.mPreferences = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 清空存储的数据
	 */
	public boolean clearData() {
		Editor editor = mPreferences.edit();
		editor.clear();
		// commit reports whether the change was written to storage. The save methods below ignore
		// this result.
		return editor.commit();
	}

	/**
	 * 清楚某一指定type的数据
	 */
	public boolean reMoveData(String type) {
		Editor editor = mPreferences.edit();
		editor.remove(type);
		return editor.commit();
	}

	/**
	 * 保存字符型数据
	 * 
	 * @param keyname
	 *            数据key
	 * @param value
	 *            数据value
	 */
	public void saveStringDate(String keyname, String value) {
		Editor editor = mPreferences.edit();
		editor.putString(keyname, value);
		editor.commit();
	}

	/**
	 * 获取字符型数据
	 * 
	 * @param keyname
	 *            数据key
	 */
	public String getStringDate(String keyname) {
		// A missing key returns an empty string, not null.
		return mPreferences.getString(keyname, "");
	}

	/**
	 * 保存int型数据
	 * 
	 * @param keyname
	 *            数据key
	 * @param value
	 *            数据value
	 */
	public void saveIntDate(String keyname, int value) {
		Editor editor = mPreferences.edit();
		editor.putInt(keyname, value);
		editor.commit();
	}

	/**
	 * 获取int型数据
	 * 
	 * @param keyname
	 *            数据key
	 */
	public int getIntDate(String keyname) {
		// A missing key returns 0, so a stored 0 cannot be told apart from an unset key.
		return mPreferences.getInt(keyname, 0);
	}

	/**
	 * 保存Object型数据
	 * 
	 * @param object
	 *            数据value
	 * @param keyname
	 *            数据key
	 */
	public void saveObjectDate(Object object, String keyname) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// writeObject throws an IOException for objects that are not Serializable. The catch
			// only logs it, and nothing is saved.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Base64 turns the serialized bytes into text so they fit a string preference.
			String strList = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			Editor editor = mPreferences.edit();
			editor.putString(keyname, strList);
			editor.commit();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取Object型数据
	 * 
	 * @param keyname
	 *            数据key
	 */
	public Object getObject(String keyname) {
		Object object = null;
		String message = mPreferences.getString(keyname, "");
		// A missing key yields an empty string, which decodes to zero bytes. The ObjectInputStream
		// constructor then fails reading the stream header, and the method returns null.
		byte[] bytes = Base64.decode(message.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}
}
