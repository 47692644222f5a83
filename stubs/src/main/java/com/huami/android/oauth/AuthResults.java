// Stand-in for Huami OAuth SDK (sign-in service not rebuilt): outcome of an authorization, the tokens that it gave.
package com.huami.android.oauth;

public class AuthResults {
    private final String accessToken;
    private final String refreshToken;

    AuthResults(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return 7200;
    }

    public String getTokenType() {
        return "Bearer";
    }
}
