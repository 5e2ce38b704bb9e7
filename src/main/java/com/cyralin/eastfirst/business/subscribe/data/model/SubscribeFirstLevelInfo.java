package com.cyralin.eastfirst.business.subscribe.data.model;

/**
 * A first-level subscription catalog as the server lists it (ApiService reply, SubscribeCallback
 * result). No caller reads a field of it.
 */
public class SubscribeFirstLevelInfo {
}
