package com.cyralin.eastfirst.business.channel.view.widget.function;

/**
 * A single-method test, so it can be supplied as a lambda.
 */
public interface Predicate<T> {
    /**
     * Test this predicate with the given assertedObject.
     *
     * @param assertedObject asserted object.
     * @return <code>true</code> if the assertedObject is correct, otherwise <code>false</code>.
     */
    boolean test(T assertedObject);
}
