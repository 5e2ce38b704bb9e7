/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyralin.eastfirst.common.storage;

public class StorageMarker {
}
