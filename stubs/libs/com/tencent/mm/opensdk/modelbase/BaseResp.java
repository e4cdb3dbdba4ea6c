// Stand-in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase): errCode (0 ok, -2 cancelled), errStr
// and the command type (ConstantsAPI).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
