/*
 * Immutable text that UploadRequest puts in as one array element.
 */
package com.baidu.platformsdk.upload;

/**
 * One record to upload; its content is sent as it is.
 */
public class UploadRecord {
    public final String content;

    public UploadRecord(String content) {
        this.content = content;
    }
}
