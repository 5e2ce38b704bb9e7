package com.cyralin.eastfirst.common.presentation.mvp;

import java.util.Map;

/**
 * Reading the phone's contacts to recognise friends: where they come from, the reading itself,
 * and how it ended.
 */
public interface ContactContract {

    /** The contacts (phone number to name); throws SecurityException without the permission. */
    interface ContactDataSource {
        Map<String, String> loadContacts();

        ContactCallback getCallback();
    }

    interface ContactRecognizer {
        void start();
    }

    interface ContactCallback {
        void onContactsLoaded(Map<String, String> mobileNicknames);

        void onRetryPermission();

        void onPermissionDenied();
    }
}
