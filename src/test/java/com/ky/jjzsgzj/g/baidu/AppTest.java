/*
 * Base for the Robolectric tests: each test gets a fresh AppHarness, stopped afterwards, and
 * helpers that read page results in a compact form.
 */
package com.ky.jjzsgzj.g.baidu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The role JSON the page passes, written with ' and then turned into double quotes.
     */
    static final String ROLE = ("{'roleId':'r1','roleName':'Hero','careerId':3,'serverId':'12','serverName':'S12',"
            + "'roleLevel':40,'rolePower':900,'vipLevel':5}").replace('\'', '"');
    protected AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The event's next page result as code,data, ' for ". */
    String got(String event) throws Exception {
        String js = app.next(event).replace('"', '\'');
        // Drops onKySdkResult(' plus the event plus ', (17 characters plus the event) and the
        // closing parenthesis. For example, onKySdkResult('exit',0,{}) gives 0,{}.
        return js.substring(event.length() + 17, js.length() - 1);
    }

    String login() throws Exception {
        app.page.login();
        return got("login");
    }
}
