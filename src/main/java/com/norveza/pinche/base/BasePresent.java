package com.norveza.pinche.base;

import android.content.Context;
import android.view.View;

/**
 * A presenter: attached to its screen on start, detached when the screen goes.
 */
public interface BasePresent {
    void attachView(IView iView);

    void detachView();

    void onClick(View v, Context context);
}
