package aym.view.helper;

import android.app.Activity;

/**
 * The UI helper of an aym screen (AYMActivity, ToastActivity), made for the screen once it is
 * created.
 */
public class UiHelper {

	private final Activity activity;

	private UiHelper(Activity activity) {
		this.activity = activity;
	}

	public static UiHelper create(Activity activity) {
		return new UiHelper(activity);
	}
}
