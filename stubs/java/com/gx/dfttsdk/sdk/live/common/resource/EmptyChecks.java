// Stand-in for the live SDK's emptiness check (the SDK is not served by any registry): null, an empty text,
// collection, map or array count as empty.
package com.gx.dfttsdk.sdk.live.common.resource;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyChecks {

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }
}
