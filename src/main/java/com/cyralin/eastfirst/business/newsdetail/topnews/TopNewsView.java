/*
 * Declares a Startable view contract for showing a list of top-news items or a single item, plus
 * an empty Listener interface.
 */
package com.cyralin.eastfirst.business.newsdetail.topnews;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.base.Startable;

import java.util.List;

public interface TopNewsView extends Startable {

    void showTopNewsList(List<TopNewsInfo> list);

    void showTopNews(TopNewsInfo data);

    interface Listener{

    }
}
