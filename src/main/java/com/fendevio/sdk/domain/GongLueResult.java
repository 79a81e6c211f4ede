package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 详情：攻略、活动列表
 */

public class GongLueResult {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * color and colorbg are colour texts (e.g. "#EF5651") from the server; DjqHelpActivity fills
     * them itself with a text and a drawable name.
     */
    public static class ListsBean {

        private String post_title;
        private String url;
        private String tag;
        private String time;
        private String color;
        private String colorbg;

        public String getPost_title() {
            return post_title;
        }

        public String getUrl() {
            return url;
        }

        public String getTag() {
            return tag;
        }

        public String getTime() {
            return time;
        }

        public String getColor() {
            return color;
        }

        public String getColorbg() {
            return colorbg;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setColorbg(String colorbg) {
            this.colorbg = colorbg;
        }
    }
}
