// Stand-in for the ShengPay SDK's Stage: the ShengPay environment an order is sent to.
package com.shengpay.express.smc.enums;

public enum Stage {
    PRE, PROD
}
