package aym.activity;

import android.app.Activity;

/**
 * The base screen of AYMActivity.
 */
public class LoadingDataActivity extends Activity {
}
