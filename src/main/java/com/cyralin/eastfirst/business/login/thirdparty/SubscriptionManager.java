/*
 * Process-wide singleton that collects RxJava Subscribers so that all of them can be unsubscribed
 * in one call. Subscribers are added one by one with addSubscription(), and unsubscribeAll()
 * cancels each one and empties the list so collection starts again. Nothing is removed when a
 * subscriber finishes on its own, so entries stay in the list until unsubscribeAll().
 */
package com.cyralin.eastfirst.business.login.thirdparty;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅管理
 * <p>
 * 统一管理请求订阅关系，可一次解除所有请求订阅关系
 */
public class SubscriptionManager {
    private static SubscriptionManager instance;

    private List<Subscriber> subscriptions;

    private SubscriptionManager() {
        subscriptions = new ArrayList<>();
    }

    /**
     * Checks for null both outside and inside the class lock, so the lock is taken only while the
     * instance has not been created yet.
     */
    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null)
                    instance = new SubscriptionManager();
            }
        }
        return instance;
    }

    public void addSubscription(Subscriber subscription) {
        // Adds duplicates and null without checking; a subscriber added twice has unsubscribe()
        // called twice.
        this.subscriptions.add(subscription);
    }

    public void unsubscribeAll() {
        for (Subscriber subscription:subscriptions
             ) {
            // Each subscriber is unsubscribed in the order it was added, and the list is cleared
            // only after the loop.
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }
}
