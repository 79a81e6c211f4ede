package com.lanrerex.swdl;

/**
 * Every method takes the raw JSON text sent from Unity; SDKSendCommon in the activity routes calls
 * here by "funcName".
 */
public interface ISDKMethod {
    void SDKInit(String strInitData);

    void SDKLogin(String strInitData);

    void SDKRecharge(String strInitData);

    void SDKQuit(String strInitData);

    void SDKSendRecharge(String strInitData);

    void SDKSetOnUserAgreed(String strInitData);

    void SDKLogOut(String strInitData);

    void SDKSendSign(String strInitData);

    void SDKSendRoleInfo(String strInitData);

    void SDKCreateRole(String strInitData);

    void SDKSendOutGame(String strInitData);

    void SDKSendLogin(String strInitData);

    void TurboAgentCreateRole(String strInitData);
}
