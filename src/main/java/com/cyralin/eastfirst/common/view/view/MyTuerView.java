/*
 * Callbacks the apprentice list presenter makes: a page of apprentices with whether more remain, a
 * load failure, the empty state and the header info. isRefresh marks whether the call answers a
 * refresh.
 */
package com.cyralin.eastfirst.common.view.view;

import com.cyralin.eastfirst.common.domain.model.MyTuerHeaderInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;

import java.util.List;

/**
 * The apprentice list screen, as MyTuerPresenter drives it.
 */
public interface MyTuerView {

    void showTuers(List<MyTuerInfo> tuers, boolean noMore, boolean isRefresh);

    void showLoadFailed(boolean isRefresh);

    void showEmpty();

    void showHeader(MyTuerHeaderInfo headerInfo);
}
