/*
 * Constructing an instance shows a long-duration snackbar with the given message at once, so
 * nothing else needs calling. Anchoring it to a CoordinatorLayout lets the user swipe it away.
 */
package com.dp.videostore.Utils;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;

/*
 * Class for snack bar instead of toast
 */

public class ShowSnackBar {

    private CoordinatorLayout layout;
    private String message;
    public ShowSnackBar(CoordinatorLayout argCoordinatorLayout,String argMessage) {
        layout=argCoordinatorLayout;
        message=argMessage;

        Snackbar snackbar = Snackbar
                .make(layout, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.show();
    }
}
