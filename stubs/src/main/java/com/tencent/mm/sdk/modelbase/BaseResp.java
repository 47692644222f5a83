// Stand-in for the old WeChat SDK (service not rebuilt): base of responses from WeChat (type 5 = pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
