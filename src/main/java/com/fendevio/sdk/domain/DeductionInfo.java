/*
 * A plain record for one deduction or coupon entry. It implements Serializable so it can travel in
 * an Intent or Bundle extra. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding or removing fields makes older serialized copies unreadable. Every data
 * field is a String, so amounts and times arrive as text and callers must parse them. The selected
 * flag is a local UI state that no other member reads.
 */
package com.fendevio.sdk.domain;

import java.io.Serializable;

/**
 * 详情：抵扣对象
 */

public class DeductionInfo implements Serializable {

    /**
     * Numeric-looking fields such as amount, least_money and pay_money are kept as text;
     * converting them is up to the caller and fails on a null or non-numeric value.
     */
    private String agent;
    private String amount;
    private String av;
    private String av_time;
    private String coupon_money;
    private String coupon_name;
    private String dead_line;
    private String end_time;
    private String gamename;
    private String gid;
    private String id;
    private String least_money;
    private String pay_money;
    private String rest_time;
    private String start_time;
    private String status;
    private String type;

    /**
     * Starts as false and is changed only through setSelected; no other field here depends on it.
     */
    private boolean selected;

    /**
     * The accessors below read or write one field each, with no checks or conversion; a null
     * passed to a setter is stored as null.
     */
    public String getAgent() {
        return agent;
    }

    public String getAmount() {
        return amount;
    }

    public String getAv() {
        return av;
    }

    public String getAv_time() {
        return av_time;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getDead_line() {
        return dead_line;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGid() {
        return gid;
    }

    public String getId() {
        return id;
    }

    public String getLeast_money() {
        return least_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getRest_time() {
        return rest_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setAv_time(String av_time) {
        this.av_time = av_time;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setDead_line(String dead_line) {
        this.dead_line = dead_line;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeast_money(String least_money) {
        this.least_money = least_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setRest_time(String rest_time) {
        this.rest_time = rest_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Boolean getter named with "is", following the usual bean convention for booleans.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
