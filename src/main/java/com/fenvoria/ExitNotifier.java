/*
 * Exit callback; the H5Activity implementation tells the page and then finishes the activity.
 */
package com.fenvoria;

public interface ExitNotifier {
    void onSuccess();
}
