/*
 * Single-method contract reporting whether something is currently available.
 */
package com.cyralin.eastfirst.common.domain.interactor;

public interface AvailabilityCheck {
    boolean isAvailable();
}
