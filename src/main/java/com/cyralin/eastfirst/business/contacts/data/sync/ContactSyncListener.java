package com.cyralin.eastfirst.business.contacts.data.sync;

import com.cyralin.eastfirst.common.domain.model.ContactInfo;

import java.util.List;

/**
 * How one round of a contact sync ended: the contacts still to send (pending) or none left, no
 * permission to read the contacts, or an error message.
 */
public interface ContactSyncListener {

    void onSyncResult(List<ContactInfo> result, Boolean pending);

    void onPermissionRequired();

    void onSyncError(String errorMessage);
}
