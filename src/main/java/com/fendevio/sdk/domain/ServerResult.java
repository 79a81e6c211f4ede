/*
 * The server-opening schedule: lists holds one ListsBean per entry, each keeping only its day
 * text.
 */
package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 详情：开服时间列表
 */

public class ServerResult {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {

        private String day;

        public String getDay() {
            return day;
        }
    }
}
