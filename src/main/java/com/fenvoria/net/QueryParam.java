/*
 * An immutable name and value pair; HttpClient.post URL-encodes both parts and sends a null value
 * as an empty field.
 */
package com.fenvoria.net;

/**
 * One form field of a request.
 */
public class QueryParam {
    private final String name;
    private final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
