/*
 * Wraps a non-cancelable LoadingDialog with a nesting counter so overlapping callers can share one
 * spinner. Only the first show displays it, and the hide that brings the count to one or less
 * hides it. dismiss releases the dialog for good; after that, show, hide and setMessage only log.
 */
package aym.view.adddata;

import android.content.Context;
import android.content.res.Resources;

import com.hktoutiao.toutiao.R;

import aym.util.log.Logger;

public class LoadingDialogHelper {
	private final String TAG = LoadingDialogHelper.class.getSimpleName();
	
	private LoadingDialog dialog;
	/**
	 * Counts show calls not yet matched by hide. For example, show, show, hide leaves depth 1 with
	 * the dialog still visible, and the next hide hides it and resets depth to 0.
	 */
	private int depth = 0;
	
	private LoadingDialogHelper(Context context,String msg) {
		dialog = new LoadingDialog(context);
		if(msg==null){
			dialog.setMessage(context.getString(R.string.text_loadingdata));
		} else {
			dialog.setMessage(msg);
		}
		dialog.setCancelable(false);
	}

	public static LoadingDialogHelper create(Context context) {
		return new LoadingDialogHelper(context,null);
	}
	
	public static LoadingDialogHelper create(Context context, String msg) {
		return new LoadingDialogHelper(context, msg);
	}
	
	public static LoadingDialogHelper create(Context context, int resId) {
		Resources resource = context.getResources();
		String msg = resource.getString(resId);
		LoadingDialogHelper helper = new LoadingDialogHelper(context, msg);
		return helper;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes every later call take its logging branch; show still
			// increments depth.
			dialog = null;
		}
	}

	public void show() {
		if (depth == 0) {
			if(dialog != null) {
				dialog.show();
			} else {
				Logger.d(TAG, "progressDialog not init");
			}
		}
		depth++;
	}

	public void setMessage(String msg) {
		if(dialog != null) {
			dialog.setMessage(msg);
		} else {
			Logger.d(TAG, "progressDialog not init");
		}
	}

	public void hide() {
		// At depth 0 or 1 the dialog is hidden and depth is forced to 0, so extra hide calls never
		// drive it negative.
		if (depth  <= 1) {
			if(dialog != null) {
				dialog.hide();
			} else {
				Logger.d(TAG, "progressDialog not init");
			}
			depth = 0;
		} else {
			depth--;
		}
	}
}
