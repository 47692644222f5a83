// Stand-in for Huami OAuth SDK (sign-in service not rebuilt): outcome of an authorization (here always an error).
package com.huami.android.oauth;

public class AuthResults {
    private final int errorCode;
    private final String errorMessage;

    AuthResults(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAccessToken() {
        return null;
    }

    public String getRefreshToken() {
        return null;
    }

    public long getExpiresIn() {
        return 0;
    }

    public String getTokenType() {
        return null;
    }
}
