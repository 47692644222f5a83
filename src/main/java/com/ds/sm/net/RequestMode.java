package com.ds.sm.net;

/**
 * How an HttpRequest goes out: plain HTTP.
 */
public enum RequestMode {
    HTTP
}
