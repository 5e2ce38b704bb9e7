/*
 * A small title-less dialog that shows a small spinner next to one line of grey text, built in
 * code instead of from a layout file. onCreate sets up the window before calling super.onCreate,
 * then installs the layout. The text view exists only after onCreate, so setMessage keeps the text
 * in a field. buildLayout applies that text, or a default string resource when none was set.
 */
package aym.view.adddata;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

public class LoadingDialog extends Dialog {

    private Context context;

    private TextView messageView;

    private String message;

    public LoadingDialog(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public LoadingDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
        init();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        init();
    }

    /**
     * Empty; each constructor calls it after storing the context.
     */
    private void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* 去掉标题 */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.drawable.adddata_toast_bg);
        
        // The title feature is requested and the background is set before the content view is
        // installed, because requestWindowFeature must run before setContentView.
        super.onCreate(savedInstanceState);
        
        setContentView(buildLayout());
    }
    
    /**
     * 动态构建
     */
    private LinearLayout buildLayout() {
        // The default horizontal orientation puts the spinner and the text side by side; the
        // padding is in raw pixels.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(10, 10, 10, 10);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);

        messageView = new TextView(context);
        // A null message means nothing was set before creation, so the packaged default loading
        // text is shown.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText(R.string.text_loadingdata);
        }
        messageView.setTextColor(Color.parseColor("#cccccc"));
        layout.addView(messageView);
        
        return layout;
    }
    
    /**
     * A message set before the dialog is first shown is kept until onCreate builds the text view.
     */
    public void setMessage(String msg) {
        message = msg;
        if(messageView != null) {
            messageView.setText(msg);
        }
    }
    
    /**
     * Resolves the resource through the context given to the constructor, then follows the String
     * path above.
     */
    public void setMessage(int resId) {
        setMessage(context.getString(resId));
    }

}
