/*
 * Counts per floating-window section, read from the reply's c. server holds open and future
 * counts, card holds total and log, and transaction and posts each hold a single log count. Every
 * count is an int, so it can be compared directly with the cached number.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：悬浮窗各栏目红点计数，与本地缓存的计数比较
 */

public class RedSoptResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private ServerBean server;//开服
        private CardBean card;//礼包
        /**
         * transaction and posts share LogBean because each carries only a log count.
         */
        private LogBean transaction;//交易
        private LogBean posts;//资讯

        public ServerBean getServer() {
            return server;
        }

        public CardBean getCard() {
            return card;
        }

        public LogBean getTransaction() {
            return transaction;
        }

        public LogBean getPosts() {
            return posts;
        }
    }

    public static class ServerBean {

        private int open;
        private int future;

        public int getOpen() {
            return open;
        }

        public int getFuture() {
            return future;
        }
    }

    /**
     * Unlike LogBean, this adds a total beside the log count.
     */
    public static class CardBean {

        private int total;
        private int log;

        public int getTotal() {
            return total;
        }

        public int getLog() {
            return log;
        }
    }

    public static class LogBean {

        private int log;

        public int getLog() {
            return log;
        }
    }
}
