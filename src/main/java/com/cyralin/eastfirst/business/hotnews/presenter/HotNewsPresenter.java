/*
 * Presenter for the top-news screen. loadNews starts a TopNewsRequest for a category and nid, and
 * the nested subscriber turns the outcome into either a news list or an empty state on the view.
 * The lifecycle and tab callbacks hold no logic.
 */
package com.cyralin.eastfirst.business.hotnews.presenter;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.request.TopNewsRequest;
import com.cyralin.eastfirst.business.hotnews.contract.HotNewsContract;

import java.util.List;

public class HotNewsPresenter implements HotNewsContract.NewsPresenter {
  private HotNewsContract.NewsView view;

  public HotNewsPresenter(HotNewsContract.NewsView view) {
    this.view = view;
  }

  @Override
  public void onDestroy() {

  }

  @Override public void start() {

  }

  @Override public void stop() {

  }

  @Override
  public void loadNews(String category, String paramNid) {
    TopNewsRequest request = new TopNewsRequest();
    // Each call builds a new request and subscriber; TopNewsRequest delivers results on the main
    // thread, so the subscriber can touch the view directly.
    request.loadTopNews(APP_CONTEXT, category, paramNid, new NewsSubscriber());
  }

  class NewsSubscriber extends BackgroundTask<List<TopNewsInfo>> {

    @Override
    public boolean doInBackground(List<TopNewsInfo> newses) {
      return false;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
      // Any failure, whether network or parsing, ends in the same empty state, code 5.
      view.showEmptyState(5);
    }

    @Override
    public void onNext(List<TopNewsInfo> newses) {
      super.onNext(newses);
      // A null list and an empty list are treated alike; both give code 6.
      if (newses == null || newses.size() == 0) {
        view.showEmptyState(6);
      } else {
        view.showNews(newses);
      }
    }
  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onDetach() {

  }

  @Override
  public void onTabChanged(String currentTabId) {

  }
}
