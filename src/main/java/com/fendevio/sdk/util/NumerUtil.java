package com.fendevio.sdk.util;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class NumerUtil {

  /** a - b without binary rounding errors (6.00 - 0.10 gives 5.9). */
  public static double subDouble(double a, double b) {
    return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
  }
}
