/*
 * A page of trade listings from a server reply. now_page and total_page place the page in the
 * series, and lists holds one ListsBean per trade. Every field has a getter and no setter, so the
 * values are only read after parsing.
 */
package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 详情：交易列表（分页）
 */

public class DealResult {

    /**
     * Comparing now_page with total_page tells a caller whether more pages remain.
     */
    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {

        private String gamename;
        private String pic1;
        private String server;
        private String time;
        /**
         * Prices arrive as text, not as numbers.
         */
        private String prices;
        private String title;
        private String devicetype;//0 安卓，1 苹果，2 双端

        public String getGamename() {
            return gamename;
        }

        public String getPic1() {
            return pic1;
        }

        public String getServer() {
            return server;
        }

        public String getTime() {
            return time;
        }

        public String getPrices() {
            return prices;
        }

        public String getTitle() {
            return title;
        }

        public String getDevicetype() {
            return devicetype;
        }
    }
}
