package com.cyralin.eastfirst.common.view;

/**
 * View side of a contract. Each member is a hook that a view overrides when it has it: the
 * presenter it is handed, its view set-up, the empty state and the login prompt.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    default void initViews() {
    }

    default void showEmptyView() {
    }

    default void showLoginDialog() {
    }
}
