/*
 * Drives comment submission for one news item and routes the server's replies to the view. submit
 * records the news item, takes the news id from the last path segment of its URL, creates a
 * CommentManager and submits. sendReply reuses that manager, so it does nothing until submit has
 * run. Replies come back through onDataReceived, which uses endKey to choose between showing the
 * review list and showing a posted reply, and then advances endKey from the reply.
 */
package com.cyralin.eastfirst.business.video.presentation.contract;

import com.cyralin.common.util.format.NumberUtils;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.manager.CommentManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presenter.helper.NewsDetailHelper;
import com.cyralin.eastfirst.common.net.http.DataCallback;

public class CommentPresenter implements CommentContract.SubmitCallback, DataCallback {
    private TopNewsInfo newsInfo;

    private CommentManager commentManager;
    private NewsDetailHelper urlHelper;

    private String title;
    private String summary;
    private String url;
    private String encodedUrl;
    private String urlKey;
    private String newsId;

    /**
     * Paging cursor. "0" marks the first page; each reply's non-empty endkey replaces it, and
     * resetEndKey restores "0" so the next result is shown as a fresh list.
     */
    private String endKey = "0";

    private CommentContract.View2 view;

    public CommentPresenter(CommentContract.View2 view) {
        this.view = view;
    }

    public void resetEndKey() {
        endKey = "0";
    }

    @Override
    public void submit(Context mContext, TopNewsInfo data, String title, String summary, String url, CommentInfo commentInfo) {
        newsInfo = data;
        urlHelper = new NewsDetailHelper(view.getConText());
        parseNewsId();

        // A new manager is created on every submit and replaces any earlier one that sendReply
        // would use.
        commentManager = new CommentManager(view.getConText(), newsInfo, "0", null, null);
        commentManager.submit(commentInfo, newsId, endKey, this);
    }

    //发表评论
    public void sendReply(CommentInfo comment) {
        // Covers calls made before submit, when no manager or news id exists yet.
        if (null == commentManager) {
            return;
        }

        commentManager.submit(comment, newsId, endKey, this);
    }

    //解析newsId
    private void parseNewsId() {
        //获得新闻链接
        url = "";
        if (null != newsInfo) {
            url = newsInfo.getUrl();
        }

        encodedUrl = NumberUtils.encodeUrl(url);
        urlKey = urlHelper.getUrlKey(url);

        // Takes the last "/" segment of the encoded URL and keeps the text before its first dot.
        // For example, an encoded URL ending in "/news/123.html" gives the id "123". split drops
        // trailing empty pieces, so a trailing "/" still leaves the last non-empty segment.
        String[] urlSplit = encodedUrl.split("/");
        int urlSplitLen = urlSplit.length;
        String urlName = urlSplit[urlSplitLen - 1];
        String[] idsSplit = urlName.split("\\.");

        newsId = idsSplit[0];
    }

    private void updateEndKey(ReviewInfo replyInfo) {
        // A null reply or an empty endkey leaves the cursor unchanged, so the next result is
        // routed the same way as this one.
        if (replyInfo != null) {
            String endkey = replyInfo.getEndkey();
            if (!TextUtils.isEmpty(endkey)) {
                this.endKey = endkey;
            }
        }
    }

    @Override
    public boolean onDataReceived(Object data) {
        ReviewInfo replyInfo = (ReviewInfo) data;
        //客户端显示评论列表数据
        if (null != replyInfo) {
            // endKey is checked before updateEndKey runs. While it is still "0" the data is the
            // first page and goes to showReview; once a reply has set another endkey, later data
            // goes to showReply.
            if ("0".equals(endKey)) {
                if (null != view) {
                    view.showReview(replyInfo);
                }
            } else {
                if (null != view) {
                    view.showReply(replyInfo);
                }
            }
            updateEndKey(replyInfo);
        }
        // Returns true even when data is null.
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public boolean isReady(String key) {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isValidIndex(int index) {
        return false;
    }

    @Override
    public boolean isValidItem(int index, String key) {
        return false;
    }
}
