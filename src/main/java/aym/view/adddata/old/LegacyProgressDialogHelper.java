/*
 * Uses the same nesting-counter scheme as the newer helper, around the platform ProgressDialog.
 * The message is passed in, or the default loading string is used. show, setMessage and hide use
 * the dialog without a null check, so they must not be called after dismiss, which sets the field
 * to null. Because hide only hides, a later show at depth 0 brings the same dialog back.
 */
package aym.view.adddata.old;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

import com.hktoutiao.toutiao.R;

/**
 * LegacyProgressDialogHelper 推荐使用 {@link aym.view.adddata.LoadingDialogHelper}<br>
 * hide之后再次调用show会恢复提示
 */
@Deprecated
public class LegacyProgressDialogHelper {
	
	private ProgressDialog dialog;
	/**
	 * Counts unmatched show calls; the dialog is shown only on the 0-to-1 step.
	 */
	private int depth = 0;
	
	private LegacyProgressDialogHelper(Context context,String msg) {
		dialog = new ProgressDialog(context);
		if(msg==null){
			dialog.setMessage(context.getString(R.string.text_loadingdata));			
		}else{
			dialog.setMessage(msg);			
		}
		// Not cancelable, so the back key cannot close it; only hide or dismiss closes it.
		dialog.setCancelable(false);
	}

	public static LegacyProgressDialogHelper create(Context context) {
		LegacyProgressDialogHelper helper = new LegacyProgressDialogHelper(context,null);
		return helper;
	}
	
	public static LegacyProgressDialogHelper create(Context context, String msg) {
		LegacyProgressDialogHelper helper = new LegacyProgressDialogHelper(context, msg);
		return helper;
	}
	
	public static LegacyProgressDialogHelper create(Context context, int resId) {
		Resources resource = context.getResources();
		String msg = resource.getString(resId);
		LegacyProgressDialogHelper helper = new LegacyProgressDialogHelper(context, msg);
		return helper;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void show() {
		if (depth == 0) {
			dialog.show();
		}

		++depth;
	}

	public void setMessage(String msg) {
		dialog.setMessage(msg);
	}

	public void hide() {
		// For example, after two shows the first hide only drops depth to 1, and the second hide
		// hides the dialog and sets depth to 0.
		if (depth  <= 1) {
			dialog.hide();
			
			depth = 0;
		} else {
			--depth;
		}
	}
}
