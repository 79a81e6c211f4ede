/*
 * Defines the message entry points that DDWXEntryActivity implements; each takes one raw string,
 * which the implementation parses as JSON wherever it needs fields.
 */
package com.lanrerex.swdl;

public interface ISDKMethod {
    void SDKInit(String msg);

    void SDKLogin(String msg);

    void SDKRecharge(String msg);

    void SDKQuit(String msg);

    void SDKSendRecharge(String msg);

    void SDKSetOnUserAgreed(String msg);

    void SDKLogOut(String msg);

    void SDKSendSign(String msg);

    void SDKSendRoleInfo(String msg);

    void SDKCreateRole(String msg);

    void SDKSendOutGame(String msg);

    void SDKSendLogin(String msg);

    void TurboAgentCreateRole(String msg);
}
