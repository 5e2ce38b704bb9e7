package com.cyralin.eastfirst.common.presentation.contactsync;

/**
 * Told by ConfigSyncHelper when the server's config changes what the app loads.
 */
public interface ConfigCallback {

    void onSoConfigChanged();
}
