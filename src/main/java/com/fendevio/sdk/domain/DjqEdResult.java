package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 详情：代金券列表（分页）
 */

public class DjqEdResult {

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

    /**
     * One voucher: the fields of DeductionInfo plus the three below. It is passed to
     * DjqDetailsActivity as a Serializable extra, which is why DeductionInfo is Serializable.
     */
    public static class ListsBean extends DeductionInfo {

        private String couponlogtype;//代金券类型，"3" 为余额券
        private String extrn;//适用游戏
        private String detail;//适用范围

        public String getCouponlogtype() {
            return couponlogtype;
        }

        public String getExtrn() {
            return extrn;
        }

        public String getDetail() {
            return detail;
        }
    }
}
