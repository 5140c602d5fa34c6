/*
 * Empty reply type for the account application; it adds no fields to CacheItem.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

public class ApplyCorpAccountResponse2 extends CacheItem {
}
