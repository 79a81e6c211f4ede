// Stand-in for the ShengPay SDK's OrderInfo: the order's fields, the text they are signed by (the
// set values other than the signature, in the order set, joined by "|") and the order as JSON.
package com.shengpay.express.smc.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map keeps insertion order, so a key set twice keeps its first place but takes the newer
 * value. For example, charset "UTF-8" then amount "1.00" sign as "UTF-8|1.00|", with a trailing
 * "|".
 */
public class OrderInfo {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setCharset(String v) { fields.put("charset", v); }
    public void setMerchantNo(String v) { fields.put("merchantNo", v); }
    public void setMerchantOrderNo(String v) { fields.put("merchantOrderNo", v); }
    public void setProductName(String v) { fields.put("productName", v); }
    public void setProductDesc(String v) { fields.put("productDesc", v); }
    public void setCurrency(String v) { fields.put("currency", v); }
    public void setAmount(String v) { fields.put("amount", v); }
    public void setRequestTime(String v) { fields.put("requestTime", v); }
    public void setOutMemberId(String v) { fields.put("outMemberId", v); }
    public void setOutMemberRegistTime(String v) { fields.put("outMemberRegistTime", v); }
    public void setOutMemberRegistIP(String v) { fields.put("outMemberRegistIP", v); }
    public void setOutMemberVerifyStatus(String v) { fields.put("outMemberVerifyStatus", v); }
    public void setOutMemberName(String v) { fields.put("outMemberName", v); }
    public void setOutMemberMobile(String v) { fields.put("outMemberMobile", v); }
    public void setNotifyUrl(String v) { fields.put("notifyUrl", v); }
    public void setUserIP(String v) { fields.put("userIP", v); }
    public void setSignType(String v) { fields.put("signType", v); }
    public void setSignMsg(String v) { fields.put("signMsg", v); }

    public String getSignOriginal() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!"signMsg".equals(e.getKey()) && e.getValue() != null) {
                sb.append(e.getValue()).append('|');
            }
        }
        return sb.toString();
    }

    public JSONObject getOrderJson() {
        JSONObject jo = new JSONObject();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                jo.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
