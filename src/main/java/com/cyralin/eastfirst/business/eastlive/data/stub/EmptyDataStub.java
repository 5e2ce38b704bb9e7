/*
 * An empty public class with no fields, methods or behavior.
 */
package com.cyralin.eastfirst.business.eastlive.data.stub;

public class EmptyDataStub {
}
