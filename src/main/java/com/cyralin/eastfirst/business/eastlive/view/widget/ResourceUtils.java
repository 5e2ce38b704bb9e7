/*
 * Static helpers for views: a main-thread check, reflective lookups of ids and styleable arrays in
 * the generated R classes, dp-to-pixel conversion and the default display's width. The reflective
 * lookups swallow each listed exception and fall back to 0 or null.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.cyralin.eastnews.R;

/**
 * 获取Resource工具类
 */
public class ResourceUtils {
	private static final String TAG = ResourceUtils.class.getSimpleName();
	//判断是否为主线程
	public static boolean isMainThread() {
		// True only when called on the thread that owns the main Looper.
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * 不允许初始化
	 */
	private ResourceUtils() {
		// Throwing here also blocks creation through reflection.
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	
	/**
	 * 利用反射获取资源
	 *
	 * @param context 上下文
	 * @param type    资源类型
	 * @param name    资源名
	 * @return 资源ID
	 */
	public static int getResId(Context context, String type, String name) {
		int id = 0;
		if (context != null) {
			// Uses the package of the imported R class, not the context's package as
			// obtainStyleable does. For example, type "drawable" and name "x" read the static int
			// field x of <package>.R$drawable.
			String packageName = R.class.getPackage().getName();
			try {
				Class<?> desiredClass = Class.forName(packageName + ".R$" + type);
				if (desiredClass != null) {
					id = desiredClass.getField(name).getInt(desiredClass);
				}
			} catch (ClassNotFoundException e) {
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
		}
		// Returns 0 when the context is null or the class or field is missing.
		return id;
	}

	/**
	 * 利用反射获取styleable类型资源
	 *
	 * @param context 上下文
	 * @return styleable类型资源
	 */
	public static TypedArray obtainStyleable(Context context,
											 AttributeSet attrs, String name) {
		TypedArray array = null;
		if (context != null) {
			String packageName = context.getPackageName();
			try {
				Class<?> desiredClass = Class.forName(packageName + ".R$styleable");
				if (desiredClass != null) {
					int[] styles = (int[]) desiredClass.getField(name).get(desiredClass);
					// Callers should recycle the returned TypedArray. It is null if the context is
					// null or the lookup fails.
					array = context.obtainStyledAttributes(attrs, styles);
				}
			} catch (ClassNotFoundException e) {
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
		}
		return array;
	}

	public static int  dpToPx(Context context,int dp){
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return  (int)((float)dp * density + 0.5f);
	}

	public static int getScreenWidth(Context context){
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}
}
