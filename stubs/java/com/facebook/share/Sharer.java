/*
 * Stand-in for the Facebook SDK (not served by the registries used here): the result of a share.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
