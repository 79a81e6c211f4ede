package com.lanrerex.swdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import host.HostCase;

/** The game's login (SDKLogin opens the login screen), then what it reports and ends while the player is logged in. */
public class GameSessionTest extends HostCase {
  /** Waits for the server to hold role data of this type, and returns it. */
  private JSONObject awaitRole(String type) throws Exception {
    for (int i = 0; i < 50; i++) {
      synchronized (server.state()) {
        List<?> roles = server.state().account("player01").roles;
        for (Object o : roles) {
          JSONObject role = new JSONObject(o.toString());
          if (new JSONObject(role.getString("ext")).getString("roletype").equals(type)) {
            return role;
          }
        }
      }
      run("wait 200");
    }
    throw new AssertionError("no role data of type " + type);
  }

  @Test
  public void loginThenRoleDataReachServerThenLogoutEndsSession() throws Exception {
    login("player01");
    JSONObject role = new JSONObject().put("data", new JSONObject().put("serverId", "101").put("serverName", "一区")
        .put("roleId", "r1").put("roleName", "剑客").put("userLv", "5").put("vipLv", "0").toString());
    run("SDKSendLogin " + role);
    assertEquals("剑客", awaitRole("1").getString("rolename"));
    run("SDKCreateRole " + role);
    assertEquals("101", awaitRole("0").getString("serverid"));
    // a direct role-info call (type "2") is not reported by the channel: the server keeps the creation's
    run("SDKSendCommon " + new JSONObject(role.toString()).put("funcName", "SDKSendRoleInfo"));
    run("wait 1000");
    awaitRole("0");

    UnityPlayer.messages.clear();
    String token = server.state().juheTokens.entrySet().stream()
        .filter(e -> e.getValue().equals("player01_1")).findFirst().get().getKey();
    server.received.remove("/juhe/juhe_logout");
    run("SDKLogOut {}");
    assertEquals("{\"sdkType\":\"SDKLoginOutBack\"}", awaitUnity("ReturnSDKCommon"));
    for (int i = 0; i < 50 && !(server.state().juheTokens.isEmpty() && server.received.containsKey("/juhe/juhe_logout")); i++) {
      run("wait 200");
    }
    assertTrue(server.state().juheTokens.isEmpty());
    // the aggregation logout names the session that ended
    assertEquals(token, server.received.get("/juhe/juhe_logout").get("token").getAsString());
    assertEquals("player01_1", server.received.get("/juhe/juhe_logout").get("account").getAsString());
    assertFalse(server.state().sessions.containsKey("player01"));
  }
}
