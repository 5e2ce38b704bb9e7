package com.cyralin.eastfirst.business.channel.view.widget.function;

/**
 * Represents an operation that accepts a single input argument and returns no
 * result.
 */
public interface Consumer<T> {

    /**
     * Performs this operation on the given object.
     *
     * @param assertedObject the input object.
     */
    void accept(T assertedObject);
}
