/*
 * Holds the relative endpoint path for fetching the order list.
 */
package com.quaritia.android.business.epark;

public class OrderUrls {

    public static final String FIND_ORDER_LIST_PATH           = "/Order/FindOrderList";


}
