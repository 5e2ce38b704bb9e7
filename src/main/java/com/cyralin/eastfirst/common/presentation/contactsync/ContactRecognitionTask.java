/*
 * Each start spawns a new thread that calls the source's loadContacts. The thread then posts one
 * of onContactsLoaded or onPermissionDenied to the main handler, so callback code runs on the UI
 * thread. Only SecurityException is turned into onPermissionDenied.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.common.presentation.mvp.ContactContract;

import java.util.Map;

/**
 * Reads the contacts on a background thread and hands the result (or the missing permission)
 * to the source's callback on the main thread.
 */
public class ContactRecognitionTask implements ContactContract.ContactRecognizer {

    private final ContactContract.ContactDataSource source;

    public ContactRecognitionTask(ContactContract.ContactDataSource source) {
        this.source = source;
    }

    @Override
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map is held in a final local so that the posted Runnable can capture it.
                    final Map<String, String> contacts = source.loadContacts();
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // getCallback is called on the main thread at delivery time, not when
                            // the thread starts, so whichever callback the source returns then
                            // receives the result.
                            source.getCallback().onContactsLoaded(contacts);
                        }
                    });
                } catch (SecurityException e) {
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // This class never calls onRetryPermission; a denied read ends with
                            // onPermissionDenied alone.
                            source.getCallback().onPermissionDenied();
                        }
                    });
                }
            }
        }).start();
    }
}
