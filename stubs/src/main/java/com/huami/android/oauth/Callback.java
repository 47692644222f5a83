// Stand-in for Huami OAuth SDK (sign-in service not rebuilt): result callback of an authorization.
package com.huami.android.oauth;

public interface Callback<T> {
    void onResults(T results);
}
