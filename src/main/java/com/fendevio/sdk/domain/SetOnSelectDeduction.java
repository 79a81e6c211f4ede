package com.fendevio.sdk.domain;

import java.util.List;

/**
 * Receives the vouchers chosen for this payment.
 */
public interface SetOnSelectDeduction {

    void getDeduction(List<DeductionInfo> deductionInfos);
}
