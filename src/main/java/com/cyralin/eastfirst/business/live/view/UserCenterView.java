/*
 * A single callback that delivers a loaded list and whether more pages remain.
 */
package com.cyralin.eastfirst.business.live.view;

import java.util.List;

/**
 * UserCenterLoader 的列表回调
 */
public interface UserCenterView {

    void onListLoaded(List<?> list, boolean hasMore);
}
