/*
 * Holds the product code as global mutable static state, defaulting to "undefine" until
 * refreshProductCode reads the product_code manifest meta-data.
 */
package com.lansavik.baseui.helper;

import android.content.Context;

import com.lansavik.general.MetaData;

public final class Product {
    public static String PRODUCT_CODE = "undefine";
    public static String ST_CODE = PRODUCT_CODE;

    public static final String META_PRODUCT = "product_code";

    public static void setProductCode(String pCode) {
        PRODUCT_CODE = pCode;
        // ST_CODE is otherwise set only at class initialisation, so it is copied again here to
        // follow PRODUCT_CODE.
        ST_CODE = PRODUCT_CODE;
    }

    public static void refreshProductCode(Context context) {
        String pCode = MetaData.getAppMetaValue(context, META_PRODUCT,
                "undefine");
        setProductCode(pCode);
    }
}
