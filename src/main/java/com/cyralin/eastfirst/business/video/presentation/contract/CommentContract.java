/*
 * Defines the callbacks between the video comment screen and its presenter. SubmitCallback starts
 * a comment submission for a news item, and View2 is what the presenter calls to get a Context,
 * clear the list, and show loaded reviews or a posted reply.
 */
package com.cyralin.eastfirst.business.video.presentation.contract;

import android.content.Context;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

public interface CommentContract {
    interface SubmitCallback {
        void submit(Context context, final TopNewsInfo data, String title, String summary, String url, CommentInfo commentInfo);
    }
    //view与presenter之间的接口
    interface View2 {
        /**
         * The presenter builds its NewsDetailHelper and CommentManager from this Context.
         */
        Context getConText();

        void clearComments();

        //更新评论列表数据
        void showReview(ReviewInfo reviewInfo);

        //发表评论后的回调
        void showReply(ReviewInfo review);
    }
}
