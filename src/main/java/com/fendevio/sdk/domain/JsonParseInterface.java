/*
 * Contract for a request type: buildJson makes its body from a Context, parseJson reads the reply,
 * and getShotName names it.
 */
package com.fendevio.sdk.domain;

import android.content.Context;

import org.json.JSONObject;

/**
 * 详情：请求与回复 JSON 的解析/构建接口
 */

public interface JsonParseInterface {

    void parseJson(JSONObject jo);

    String getShotName();

    JSONObject buildJson(Context c);
}
