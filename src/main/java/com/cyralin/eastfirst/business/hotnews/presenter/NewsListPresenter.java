/*
 * Drives the paged hot-news list and the sharing of single stories. loadNews picks the page
 * number, HotNewsRequest fetches that page, and ListSubscriber turns each result into showNews,
 * showEmptyState or showError. The loaded flag tells a first load apart from later ones. share
 * builds ShareParams from the story's topic, first thumbnail and a link tagged with account and
 * app type, then hands them to ShareHelper for WeChat. The login-dialog listener either opens the
 * login screen or shares currentNews.
 */
package com.cyralin.eastfirst.business.hotnews.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.request.HotNewsRequest;
import com.cyralin.eastfirst.business.hotnews.contract.HotNewsCallbacks;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.ShareHelper;
import com.cyralin.eastfirst.common.view.widget.RemindLoginDiaFactory;
import com.cyralin.eastfirst.b.FirstRunPreference;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.List;

public class NewsListPresenter implements HotNewsCallbacks.NewsListActions {
  /**
   * Page to request next; it starts at 1 and stays at least 1, because onError rolls it back only
   * when it is above 1.
   */
  private int page = 1;
  private HotNewsCallbacks.NewsListView view;
  private Context context;
  private ShareHelper shareManager;
  /**
   * Story shared by the cancel callback of the login dialog.
   */
  private TopNewsInfo currentNews;
  /**
   * Set true once any list has been shown and never reset, so later failures show the empty state
   * rather than an error.
   */
  private boolean loaded;
  private HotNewsRequest request;

  RemindLoginDiaFactory.OnDialogListener loginDialogListener = new RemindLoginDiaFactory.OnDialogListener() {
    @Override
    public void OnLogin() {
      startLogin();
    }

    @Override
    public void OnCancel() {
      shareNews(currentNews);
    }
  };

  public NewsListPresenter(HotNewsCallbacks.NewsListView view, Context context) {
    this.view = view;
    this.context = context;
    request = new HotNewsRequest();
  }

  @Override
  public void loadNews(boolean forceRefresh) {
    // forceRefresh moves on to the next page, and any other call restarts at page 1. Example: a
    // false call followed by three true calls requests pages 1, 2, 3 and 4.
    if (forceRefresh) {
      page += 1;
    } else {
      page = 1;
    }
    request.loadHotNews(context, page + "", new ListSubscriber(forceRefresh));
  }

  @Override
  public void share(TopNewsInfo news) {
    StatisticsReporter.report("549", null);
    FirstRunPreference.getInstance(this.context.getApplicationContext()).isShareEnabled();
    shareNews(news);
  }

  class ListSubscriber extends BackgroundTask<List<TopNewsInfo>> {
    /**
     * Kept per request so each callback can tell the view which kind of load finished.
     */
    private boolean isRefresh;

    public ListSubscriber(boolean isRefresh) {
      this.isRefresh = isRefresh;
    }


    @Override
    public boolean doInBackground(List<TopNewsInfo> newses) {
      return false;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
      // Before anything has loaded, the view gets error code 0 with the refresh flag; after that,
      // only the empty state is shown.
      if (loaded) {
        view.showEmptyState();
      } else {
        view.showError(0, isRefresh);
      }
      // Roll back the page counter so the failed page is requested again
      if (page > 1) {
        page -= 1;
      }
    }

    @Override
    public void onNext(List<TopNewsInfo> newses) {
      super.onNext(newses);
      // An empty result from a forceRefresh load still goes to showNews, possibly as null, and
      // marks the list as loaded. An empty page-1 load gives showEmptyState if something loaded
      // earlier, or error code 1 if not.
      if (newses == null || newses.isEmpty()) {
        if (isRefresh) {
          view.showNews(newses, isRefresh);
          loaded = true;
        } else {
          if (loaded) {
            view.showEmptyState();
          } else {
            view.showError(1, isRefresh);
          }
        }
      } else {
        view.showNews(newses, isRefresh);
        loaded = true;
      }
    }
  }

  private void shareNews(TopNewsInfo newsInfo) {
    String appName = CommonUtils.getString5(R.string.app_name);
    String topic = newsInfo.getTopic();
    String image = getImageUrl(newsInfo);
    String shareUrl = getShareUrl(newsInfo);
    // The title falls back to the app name when the topic is null or empty, while the subtitle and
    // text take the topic as it is.
    String shareTitle = !TextUtils.isEmpty(topic) ? newsInfo.getTopic() : appName;
    ShareParams params = new ShareParams();
    params.setTitle(shareTitle);
    params.setSubTitle(topic);
    params.setText(topic);
    params.setUrl(shareUrl);
    // With no thumbnail URL, a local share image path from DeviceUtils is used instead.
    if (TextUtils.isEmpty(image)) {
      params.setImagePath(DeviceUtils.getShareImagePath(context));
    } else {
      params.setImageUrl(image);
    }
    // The helper is kept in a field, not a local, so the reference stays after this method
    // returns.
    shareManager = new ShareHelper(context, params);
    shareManager.shareToWeChat(1);
  }

  private void startLogin() {
    // context must be an Activity, or this cast throws ClassCastException.
    Activity activity = (Activity) context;
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("from", 29);
    intent.putExtra("login_log_from", 6);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private String getImageUrl(TopNewsInfo news) {
    String image = "";
    if (news != null) {
      // Only the first miniimg entry is used; a null story or an empty image list gives "", which
      // shareNews treats as no image.
      if (news.getMiniimg() != null && news.getMiniimg().size() > 0) {
        image = news.getMiniimg().get(0).getSrc();
      }
    }
    return image;
  }

  // Appends the account id and app type to the shared link
  private String getShareUrl(TopNewsInfo news) {
    String url = news.getUrl();
    // A logged-out user is sent with account id "0".
    String tt_grn = DeviceInfo.isLoggedIn() ? DeviceInfo.getAccid() : "0";
    String tt_tapikey = AppConfig.appTypeId;
    String fr = null;
    StringBuilder tt_grnBuilder = new StringBuilder();
    tt_grnBuilder.append("ttaccid").append("=").append(tt_grn);
    tt_grnBuilder.append("&").append("apptypeid").append("=").append(tt_tapikey);
    tt_grnBuilder.append("&").append("fr").append("=").append(fr);
    String extra = tt_grnBuilder.toString();
    // The query starts with "?" when the url has none and is joined with "&" otherwise; a null or
    // empty url is returned unchanged, with no parameters.
    if (!TextUtils.isEmpty(url)) {
      if (!url.contains("?")) {
        url += "?";
      } else {
        url += "&";
      }
      url += extra;
    }
    return url;
  }
}
