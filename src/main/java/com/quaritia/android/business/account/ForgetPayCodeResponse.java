/*
 * Reply type for the forgotten pay code call; it adds no fields.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

public class ForgetPayCodeResponse extends CacheItem {
}
