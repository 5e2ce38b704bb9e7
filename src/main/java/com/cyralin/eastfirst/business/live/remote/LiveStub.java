/*
 * Offers a release method that performs no work.
 */
package com.cyralin.eastfirst.business.live.remote;

public class LiveStub {

    public void release() {
    }
}
