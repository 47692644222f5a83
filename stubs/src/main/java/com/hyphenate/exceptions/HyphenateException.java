// Stand-in for Hyphenate chat SDK (service not rebuilt): error thrown by synchronous SDK calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String description) {
        super(description);
    }
}
