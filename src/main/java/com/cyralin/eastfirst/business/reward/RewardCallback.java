/*
 * Callback with three hooks for a reward action: start, success and failure.
 */
package com.cyralin.eastfirst.business.reward;

public interface RewardCallback {

    void onStart();

    void onSuccess();

    void onFailure();
}
