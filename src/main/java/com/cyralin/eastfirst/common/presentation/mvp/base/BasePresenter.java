package com.cyralin.eastfirst.common.presentation.mvp.base;

/**
 * Presenter side of a contract. Each presenter overrides the lifecycle and refresh hooks that its
 * view drives; the rest do nothing.
 */
public interface BasePresenter {

    default void start() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onTypeChanged(String type) {
    }

    default void requestRefresh() {
    }

    default void onRefreshMore() {
    }

    default void onSilentRefreshError() {
    }

    default void onRefreshFailure() {
    }

    default void loadUrl(String url) {
    }

    default void updateKeyword(String keyword) {
    }

    default void cacheNews() {
    }
}
