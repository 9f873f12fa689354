/*
 * Subclasses H5Activity, passing it two fixed strings through a no-argument constructor.
 */
package com.ky.jjzsgzj.g.baidu;

import com.kunyou.h5game.H5Activity;

public class MainActivity extends H5Activity {

    public MainActivity() {
        super("100","YOUR_APP_ID");
    }
}
