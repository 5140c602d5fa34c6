/*
 * Holds a single text value; unlike the other models it has no Gson annotations.
 */
package com.veltatro.android.business.comm;

public class TextItem {
    public String text;
}
