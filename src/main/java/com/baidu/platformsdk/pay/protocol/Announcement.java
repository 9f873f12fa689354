/*
 * Immutable title and content; AnnouncementRequest fills missing fields with empty strings.
 */
package com.baidu.platformsdk.pay.protocol;

public class Announcement {
    public final String title;
    public final String content;

    public Announcement(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
