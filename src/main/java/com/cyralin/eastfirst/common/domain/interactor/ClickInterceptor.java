/*
 * Click hook given a Context; the meaning of its boolean result is left to implementations.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

public interface ClickInterceptor {

    boolean onClick(Context context);

}
