/*
 * Shows a live user's profile (avatar, nickname, sex, birth date shown as an age, and sign), lets
 * each field be changed, and saves the whole LiveUserInfo through LiveCenterPresenter. The
 * LiveUserInfo read from the EXTRA_LIVE_CENTER_INFO extra is the single working copy: the pickers
 * and the results of the nickname and sign screens write into it, and the save button sends it. An
 * avatar change goes camera or gallery, then cropping, then presenter.uploadImage, and
 * onUploadSuccess stores the URL it receives. The presenter reports back through the
 * LiveCenterView callbacks, which drive the loading dialog, the toasts and how the screen closes.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.view.LiveCenterView;
import com.cyralin.eastfirst.common.view.ActionClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.DatePickWindow;
import com.cyralin.eastfirst.common.view.widget.PhotoPickWindow;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.PhotoUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LivePersonInfoActivity extends BaseActivity implements LiveCenterView {
    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private View lineView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView sexView;
    private TextView ageView;
    private TextView signView;
    private RelativeLayout avatarLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout signLayout;

    /**
     * One field serves both the avatar and sex pickers; each show call replaces it with a newly
     * built window, so only the latest one is dismissed later.
     */
    private PhotoPickWindow photoPickWindow;
    private DatePickWindow datePickWindow;
    private CommonHintDialog hintDialog;
    private WProgressDialogWithNoBg progressDialog;

    private LiveCenterPresenter presenter;

    public final static String EXTRA_LIVE_CENTER_INFO = "liveCenterInfo";

    private String headPicUrl;
    private String nickName;

    /**
     * Request codes that onActivityResult matches to decide how to handle each returning screen.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    private static final int REQUEST_NICKNAME = 4;
    private static final int REQUEST_SIGN = 5;

    /**
     * Working copy that every picker and returned result edits in place; presenter.save sends this
     * object as it stands.
     */
    private LiveUserInfo userInfo;
    /**
     * Read from the "from" int extra, defaulting to 0; onSaveResult branches on it after a
     * successful save.
     */
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.nightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }

        setContentView(R.layout.activity_person_info);
        loadIntentData();
        // loadIntentData finishes the activity when no LiveUserInfo arrived; returning here keeps
        // initViews from dereferencing a null userInfo.
        if (isFinishing()) {
            return;
        }
        initViews();

        // Created after initViews; the listeners that call it run only on clicks, which come after
        // onCreate returns.
        presenter = new LiveCenterPresenter(this);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getIntExtra("from",0);
            userInfo = (LiveUserInfo) getIntent().getSerializableExtra(EXTRA_LIVE_CENTER_INFO);
        }

        if (userInfo == null) {
            finish();
        } else {
            headPicUrl = userInfo.getHeadpic();
            nickName = userInfo.getNickname();
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getResources().getString(R.string.live_person_center));
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getResources().getString(R.string.live_save));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                StatisticsReporter.report("199", null);
                // Saving needs both an avatar URL and a nickname in userInfo; if either is empty
                // only a hint dialog appears and nothing is sent.
                if (TextUtils.isEmpty(userInfo.getHeadpic()) || TextUtils.isEmpty(userInfo.getNickname())) {
                    showMustWriteInfoDialog();
                } else {
                    presenter.save(userInfo);
                }
            }
        });

        // The second left button is shown only when ActivityStack reports more than two
        // activities.
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        lineView = findViewById(R.id.view_line);
        avatarView = (ImageView) findViewById(R.id.iv_person_image);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        ageView = (TextView) findViewById(R.id.tv_age);
        sexView = (TextView) findViewById(R.id.tv_sex);
        signView = (TextView) findViewById(R.id.tv_sign);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        avatarLayout = (RelativeLayout) findViewById(R.id.layout_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.layout_nickname);
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        ageLayout = (RelativeLayout) findViewById(R.id.layout_age);
        signLayout = (RelativeLayout) findViewById(R.id.layout_sign);

        if (TextUtils.isEmpty(userInfo.getNickname())) {
            // The fallback label is the app name followed by live_user, but userInfo keeps its
            // empty nickname, so the save button still demands one.
            nicknameView.setText(getResources().getString(R.string.app_name) + getResources().getString(R.string.live_user));
        } else {
            nicknameView.setText(userInfo.getNickname());
        }
        String sex = userInfo.getSex();
        // Sex is stored as a code: "1" shows 男, "2" shows 女, and anything else, null included,
        // leaves a blank label.
        if ("1".equals(sex)) {
            sexView.setText("男");
        } else if ("2".equals(sex)) {
            sexView.setText("女");
        } else {
            sexView.setText("");
        }
        // The age field holds a yyyyMMdd birth date, and an empty one shows the live_secret text
        // instead of a number.
        if (TextUtils.isEmpty(userInfo.getAge())) {
            ageView.setText(getResources().getString(R.string.live_secret));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Calendar initCalendar = Calendar.getInstance();
            try {
                initCalendar.setTime(dateFormat.parse(userInfo.getAge()));
                Calendar currentCalendar = Calendar.getInstance();
                // Subtracts years only, so month and day are ignored; a birth year three before
                // the current year shows 3. On a parse error the label keeps its layout text.
                ageView.setText("" + (currentCalendar.get(Calendar.YEAR) - initCalendar.get(Calendar.YEAR)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(userInfo.getIntroduce())) {
            signView.setText(getResources().getString(R.string.live_write_sign));
        } else {
            signView.setText(userInfo.getIntroduce());
        }
        applyTheme();
        bindListeners();
    }

    private void applyTheme() {
        if (AppConfig.nightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            lineView.setBackgroundColor(getResources().getColor(R.color.common_header_line_night));
            scrollView.setBackgroundColor(getResources().getColor(R.color.color_212121));
            // Night mode dims the avatar to 70% opacity and loads it with the night placeholder;
            // day mode restores full opacity.
            ViewHelper.setAlpha(avatarView, 0.7f);
            ImageLoader.loadWithPlaceholder(this, avatarView,userInfo.getHeadpic(), R.drawable.live_default_avatar_night);
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
            lineView.setBackgroundColor(getResources().getColor(R.color.common_header_line_day));
            scrollView.setBackgroundColor(getResources().getColor(R.color.white));
            ViewHelper.setAlpha(avatarView, 1.0f);
            ImageLoader.loadWithPlaceholder(this, avatarView,userInfo.getHeadpic(), R.drawable.live_default_avatar_day);
        }
    }

    private void bindListeners() {
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report("194", null);
                showAvatarPicker();
            }
        });

        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report("195", null);
                Intent intent = new Intent(LivePersonInfoActivity.this, LiveModifyNickNameActivity.class);
                // Passes the current nickname; the edited value comes back in onActivityResult
                // under REQUEST_NICKNAME.
                intent.putExtra(LiveModifyNickNameActivity.EXTRA_NICKNAME, userInfo.getNickname());
                startActivityForResult(intent, REQUEST_NICKNAME);
            }
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report("196", null);
                showSexPicker();
            }
        });

        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report("197", null);
                showAgePicker();
            }
        });

        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report("198", null);
                Intent intent = new Intent(LivePersonInfoActivity.this, LiveModifySignActivity.class);
                // Passes the current sign, which may be null; LiveModifySignActivity then starts
                // from an empty field.
                intent.putExtra(LiveModifySignActivity.EXTRA_SIGN, userInfo.getIntroduce());
                startActivityForResult(intent, REQUEST_SIGN);
            }
        });
    }

    private void showMustWriteInfoDialog() {
        hintDialog = new CommonHintDialog(this, R.style.WeslyDialog);
        hintDialog.setContent(getResources().getString(R.string.live_must_write_info));
        hintDialog.setCancelTxt(getResources().getString(R.string.live_cancel));
        hintDialog.setConfirmTxt(getResources().getString(R.string.live_confirm));
        // Both buttons only dismiss the dialog; the user has to fill the missing field and press
        // save again.
        hintDialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                hintDialog.dismiss();
            }

            @Override
            public void cancel() {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    private void showAvatarPicker() {
        PhotoPickWindow.Builder builder = new PhotoPickWindow.Builder(this);
        builder.setBtnText("拍照", "从手机相册选择");
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn1:
                        // The camera writes to temp.png inside the "temp" folder from
                        // PhotoUtils.createTempDir; onActivityResult rebuilds this same path to
                        // crop the photo, so both file names must stay equal.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File dir = PhotoUtils.createTempDir(LivePersonInfoActivity.this, "temp");
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.png")));
                        startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
                        break;
                    case R.id.btn2:
                        // Gallery pick; the chosen image comes back as the data Uri of the result.
                        Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
                        imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(imageIntent, REQUEST_PICK_IMAGE);
                        break;
                }
                // The window closes after any click that reaches this listener, whichever button
                // it came from.
                photoPickWindow.dismiss();
            }
        });

        photoPickWindow = builder.create();
        photoPickWindow.show();
    }

    private void showSexPicker() {
        PhotoPickWindow.Builder builder = new PhotoPickWindow.Builder(this);
        builder.setBtnText("男", "女");
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn1:
                        sexView.setText("男");
                        // Only userInfo and the label change here; nothing reaches the server
                        // until save.
                        userInfo.setSex("1");
                        break;
                    case R.id.btn2:
                        sexView.setText("女");
                        userInfo.setSex("2");
                        break;
                }
                photoPickWindow.dismiss();
            }
        });

        photoPickWindow = builder.create();
        photoPickWindow.show();
    }

    private void showAgePicker() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // The picker starts at the stored birth date, or at today when the field is empty or fails
        // to parse.
        Calendar initCalendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(userInfo.getAge())) {
                initCalendar.setTime(dateFormat.parse(userInfo.getAge()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DatePickWindow.Builder builder = new DatePickWindow.Builder(this);
        builder.setStartDate(initCalendar);
        builder.setOnClickListener(new ActionClickListener() {
            @Override
            public void onClick(View v, Object tag) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        Calendar c = (Calendar) tag;
                        Calendar currentCalendar = Calendar.getInstance();

                        // A birth date after today is rejected and not stored
                        long currentDate = Long.parseLong(dateFormat.format(currentCalendar.getTime()));
                        long selectDate = Long.parseLong(dateFormat.format(c.getTime()));
                        if (currentDate < selectDate) {
                            CommonUtils.showToast(getResources().getString(R.string.live_date_error));
                        } else {
                            // The label shows the year difference, while userInfo stores the
                            // yyyyMMdd form of the picked date, not the number.
                            ageView.setText("" + (currentCalendar.get(Calendar.YEAR) - c.get(Calendar.YEAR)));
                            userInfo.setAge(dateFormat.format(c.getTime()));

                        }
                        break;
                }
                // Any click from the window, confirm or not, closes it; a rejected date leaves
                // both the label and userInfo unchanged.
                datePickWindow.dismiss();
            }
        });
        datePickWindow = builder.create();
        datePickWindow.show();
    }

    @Override
    public void showLoading() {
        // One dialog is created on first use and reused by later calls.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUploadSuccess(String picUrl) {
        // The returned URL becomes both the shown avatar and userInfo's headpic, so the next save
        // sends it and passes the avatar check.
        CommonUtils.showToast(getResources().getString(R.string.live_upload_image_success));
        if (AppConfig.nightMode) {
            ImageLoader.loadWithPlaceholder(this, avatarView, picUrl, R.drawable.live_default_avatar_night);
        } else {
            ImageLoader.loadWithPlaceholder(this, avatarView, picUrl, R.drawable.live_default_avatar_day);
        }
        userInfo.setHeadpic(picUrl);
    }

    @Override
    public void onUploadFailure() {
        // The avatar and userInfo stay as they were, so the previous picture is kept.
        CommonUtils.showToast(getResources().getString(R.string.live_upload_image_failure));
    }

    @Override
    public void onSaveResult(LiveCenterInfo info) {
        // A null reply gives the same failure toast as an unknown stat or onSaveFailure, and the
        // screen stays open.
        if (info == null) {
            CommonUtils.showToast(getResources().getString(R.string.live_save_failure));
        } else if ("0".equals(info.getStat())) {
            CommonUtils.showToast(getResources().getString(R.string.live_save_success));
            // For a from value of 7 or 8 the screen opens LivePlayCreateRoomActivity and sets no
            // result; for any other value it returns the saved user info to the caller under
            // EXTRA_LIVE_CENTER_INFO with RESULT_OK.
            if(fromSource==7 || fromSource==8){
                Intent intent = new Intent();
                intent.setClass(this, LivePlayCreateRoomActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LIVE_CENTER_INFO, info.getUserinfo());
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if("1001".equals(info.getStat())){
            // Stat "1001" shows the live_nickname_exit message and keeps the screen open so the
            // nickname can be changed and saved again.
            CommonUtils.showToast(getResources().getString(R.string.live_nickname_exit));
        } else {
            CommonUtils.showToast(getResources().getString(R.string.live_save_failure));
        }
    }

    @Override
    public void onSaveFailure() {
        CommonUtils.showToast(getResources().getString(R.string.live_save_failure));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of RESULT_OK; a cancelled or failed child screen changes nothing here.
        if (resultCode == -1) {
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                // Rebuilds the file path that the camera intent was given and hands that file to
                // cropping.
                File dir = PhotoUtils.createTempDir(LivePersonInfoActivity.this, "temp");
                PhotoUtils.cropImage(LivePersonInfoActivity.this, Uri.fromFile(new File(dir, "temp.png")));
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                if (data != null) {
                    Uri pic = data.getData();
                    if (pic != null) {
                        PhotoUtils.cropImage(LivePersonInfoActivity.this, pic);
                    }
                }
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        // The cropped image is read from the "data" extra as a Bitmap, passed to
                        // compressToBase64 with 80, and uploaded as .jpeg under the user's accid;
                        // onUploadSuccess then stores the URL it receives.
                        presenter.uploadImage(PhotoUtils.compressToBase64(bitmap, 80), ".jpeg", userInfo.getAccid());
                    }
                }
            } else if (requestCode == REQUEST_NICKNAME) {
                if (data != null) {
                    // Nickname and sign results update userInfo and the label together, so the
                    // save button sends exactly what the screen shows.
                    String nickname = data.getExtras().getString(LiveModifyNickNameActivity.EXTRA_NICKNAME);
                    userInfo.setNickname(nickname);
                    nicknameView.setText(nickname);
                }
            } else if (requestCode == REQUEST_SIGN) {
                if (data != null) {
                    String sign = data.getExtras().getString(LiveModifySignActivity.EXTRA_SIGN);
                    userInfo.setIntroduce(sign);
                    signView.setText(sign);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses every dialog and picker window that was created, so none outlives the
        // activity.
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if(photoPickWindow!=null){
            photoPickWindow.dismiss();
        }
        if(datePickWindow!=null){
            datePickWindow.dismiss();
        }
    }
}
