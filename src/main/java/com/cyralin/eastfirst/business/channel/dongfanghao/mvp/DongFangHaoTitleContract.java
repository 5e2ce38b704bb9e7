/*
 * Binds the category screen to its presenter. The presenter loads the category list and pages or
 * refreshes one category's accounts by its id. The view gets a list, an empty or error state, and
 * per-id pages, end-of-list and error calls, so replies for different categories can be told
 * apart.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao.mvp;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;

import java.util.List;

/**
 * 东方号分类（一级分类及其下的东方号）
 */
public interface DongFangHaoTitleContract {

    interface View {
        void showFirstLevel(List<DongFangHaoSubscribeFirstLevelInfo> list);

        void showFirstLevelEmpty();

        void showFirstLevelError();

        void showSecondLevel(List<DongFangHaoSubscribeSecondLevelInfo> list, String id);

        void showNoMoreSecondLevel(String id);

        void showSecondLevelError(String id);
    }

    interface Presenter {
        void loadFirstLevel();

        void loadSecondLevel(String id);

        void refreshSecondLevel(String id);

        void start();

        void resume();

        void changeChannel(String channelID);

        void pause();

        void stop();

        void destroy();
    }
}
