/*
 * Holds a payment response: three plain string fields plus c, which wraps a shande_url object of
 * merchant order parameters. The parameters are reached through getC().getShande_url(), and either
 * step can return null if that part was not filled. Bean and shande_url are both non-static inner
 * classes, so building one directly needs an enclosing DongWxResult (outer.new Bean()). shande_url
 * is nested in DongWxResult, not in Bean. Unlike the other result types, this class does not
 * implement Serializable.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：支付结果，字段名即 JSON 键名
 */

public class DongWxResult {

    /**
     * Only c has structure; b, d and z are plain strings.
     */
    private String b;
    private Bean c;
    private String d;
    private String z;

    public String getB() {
        return b;
    }

    public Bean getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getZ() {
        return z;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(Bean c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setZ(String z) {
        this.z = z;
    }

    /**
     * Wrapper whose only content is one shande_url object.
     */
    public class Bean {

        /**
         * The field and its type share the name shande_url, which compiles because Java keeps
         * field names and type names in separate namespaces.
         */
        private shande_url shande_url;

        public shande_url getShande_url() {
            return shande_url;
        }

        public void setShande_url(shande_url shande_url) {
            this.shande_url = shande_url;
        }
    }

/**
 * Flat set of order parameters, all kept as strings, including order_amt, create_time and
 * expire_time; any numeric or time parsing happens elsewhere.
 */
public class shande_url {

    private String mer_no;
    private String mer_key;
    private String version;
    private String order_amt;
    private String goods_name;
    private String create_time;
    private String expire_time;
    private String mer_order_no;
    private String notify_url;
    private String return_url;
    private String create_ip;
    private String clear_cycle;
    private String product_code;
    private String gh_static_url;
    private String jump_scheme;
    private String store_id;
    private String accsplit_flag;
    private String sign_type;
    private String pay_extra;

    /**
     * Getters and setters here only read or write their field, with no validation.
     */
    public String getMer_no() {
        return mer_no;
    }

    public String getMer_key() {
        return mer_key;
    }

    public String getVersion() {
        return version;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getMer_order_no() {
        return mer_order_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public String getClear_cycle() {
        return clear_cycle;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getGh_static_url() {
        return gh_static_url;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getAccsplit_flag() {
        return accsplit_flag;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getPay_extra() {
        return pay_extra;
    }

    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }

    public void setMer_key(String mer_key) {
        this.mer_key = mer_key;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setMer_order_no(String mer_order_no) {
        this.mer_order_no = mer_order_no;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public void setClear_cycle(String clear_cycle) {
        this.clear_cycle = clear_cycle;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setGh_static_url(String gh_static_url) {
        this.gh_static_url = gh_static_url;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setAccsplit_flag(String accsplit_flag) {
        this.accsplit_flag = accsplit_flag;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setPay_extra(String pay_extra) {
        this.pay_extra = pay_extra;
    }
}



}
