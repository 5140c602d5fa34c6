/*
 * Declares no fields, so parsing fills only what CacheItem itself maps.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;

public class PlainAccountResponse extends CacheItem {}
