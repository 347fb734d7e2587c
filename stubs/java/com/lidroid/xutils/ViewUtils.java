// Replacement for xUtils 2: ViewUtils.inject sets each @ViewInject field by findViewById, through reflection.
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {

	private ViewUtils() {
	}

	/** 在 Activity 的内容视图中查找控件 */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** 在给定的根视图中查找控件（Fragment 等） */
	public static void inject(Object target, View root) {
		// Only fields marked @ViewInject are set here; xUtils itself also binds event methods such
		// as @OnClick handlers, which this stub leaves unbound.
		Class<?> cls = target.getClass();
		// 包括父类中声明的字段，到框架类为止
		while (cls != null && !isFrameworkClass(cls)) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				if (view == null) {
					continue;
				}
				if (!field.getType().isInstance(view)) {
					throw new IllegalStateException("@ViewInject " + cls.getName() + "." + field.getName()
							+ ": " + view.getClass().getName() + " is not a " + field.getType().getName());
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			cls = cls.getSuperclass();
		}
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
