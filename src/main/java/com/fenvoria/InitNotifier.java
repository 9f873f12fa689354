/*
 * Init callback; H5Activity sends it to the page as the init event.
 */
package com.fenvoria;

public interface InitNotifier {
    void onSuccess();
}
