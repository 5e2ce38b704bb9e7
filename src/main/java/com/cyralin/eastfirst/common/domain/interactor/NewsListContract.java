package com.cyralin.eastfirst.common.domain.interactor;

import com.cyralin.eastfirst.common.domain.interactor.base.Startable;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public interface NewsListContract extends Startable {

    interface NewsListNested {

    }

    /**
     * Refreshed data and loaded data arrive through separate callbacks.
     */
    void onNewsRefreshed(List<NewsEntity> data);

    void onNewsLoaded(List<NewsEntity> data);

}
