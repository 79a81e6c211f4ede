/*
 * The gift packs of a reply, one ListsBean each, with id, name, content and a redeem code.
 */
package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 详情：礼包列表
 */

public class GiftResult {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String name;
        private String content;
        private String code;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }

        /**
         * code is the only field with a setter, so it alone can change after parsing.
         */
        public void setCode(String code) {
            this.code = code;
        }
    }
}
