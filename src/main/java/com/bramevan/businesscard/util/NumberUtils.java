/*
 * Formats numbers as text with exactly two decimal places.
 */
package com.bramevan.businesscard.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * Rounds half up, so "1.005" becomes "1.01". Unparseable or null input is returned unchanged.
     */
    public static String formatAmount(String s){
        try{
            s = new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }catch (Exception e){}
        return s;
    }

    public static String formatDecimal(double value){
        // Keeps at least one integer digit, so 0.5 gives "0.50".
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
        return decimalFormat.format(value);
    }

}
