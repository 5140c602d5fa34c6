/*
 * Abstract base type with one private AppComponent field and no methods.
 */
package com.veltatro.android.common.base;

import com.veltatro.android.di.flight.AppComponent;

public abstract class BaseHolder {
    private AppComponent appComponent;
}
