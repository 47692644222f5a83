package com.ds.sm.net;

import java.io.IOException;

/**
 * A request that cannot be made (its parameters cannot be built).
 */
public class CallErrorException extends IOException {
    public CallErrorException(String message) {
        super(message);
    }
}
