/*
 * Builds Android drawables from integer keys and caches the natural-size ones. The thousands part
 * of a key picks the recipe: 2000s combine four other keyed drawables, 3000s and 4000s build
 * shapes and solids from DrawableSpecs tables, and whenever that yields null the image is decoded
 * from the bundled data.bin. Cache entries hold a weak reference to each drawable's ConstantState,
 * so a hit returns a new Drawable sharing that state.
 */
package com.unionpay.mobile.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mobile.android.utils.DrawableFactory;
import com.unionpay.mobile.android.utils.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class DrawableCache {
    /**
     * Lazily created singleton; the Context passed on the first getInstance call is kept until
     * clear resets this field.
     */
    private static DrawableCache instance = null;

    /**
     * Maps a key to a weakly held ConstantState, filled only for natural-size requests; an entry
     * whose state was collected is removed on lookup.
     */
    private HashMap<Integer, WeakReference<Drawable.ConstantState>> drawableStates = new HashMap<Integer, WeakReference<Drawable.ConstantState>>();

    private Context context = null;

    private DrawableCache(Context aContext) {
        this.context = aContext;
    }

    public static DrawableCache getInstance(Context aContext) {
        if (instance == null) {
            instance = new DrawableCache(aContext);
        }
        return instance;
    }

    public final Drawable getDrawable(int aKey) {
        return getScaledDrawable(aKey, -1, -1);
    }

    public final Drawable getScaledDrawable(int aKey, int w, int h) {
        Drawable d = null;

        if (aKey < 0)
            return d;
        // A w and h of -1 mean natural size, and only that case consults the cache.
        WeakReference<Drawable.ConstantState> ref = (w == -1 && h == -1) ? this.drawableStates.get(Integer.valueOf(aKey)) : null;
        if (ref != null) {
            Drawable.ConstantState state = ref.get();
            if (state != null) {
                d = state.newDrawable();
                return d;
            }
            this.drawableStates.remove(Integer.valueOf(aKey));
        }

        // the thousands part of the key selects how the drawable is built
        int type = aKey / 1000 * 1000;
        // Example: key 2003 gives type 2000 and index 3; key 1005 gives type 1000, which no case
        // handles.
        int index = aKey - type;
        switch (type) {
            case 2000:
                int[] array = DrawableSpecs.compositeIds[index];
                // Each side is itself a key, resolved recursively with the same w and h.
                Drawable top = getScaledDrawable(array[0], w, h);
                Drawable right = getScaledDrawable(array[1], w, h);
                Drawable bottom = getScaledDrawable(array[2], w, h);
                Drawable left = getScaledDrawable(array[3], w, h);
                d = DrawableFactory.combine(top, right, bottom, left);
                break;
            case 3000:
                d = DrawableFactory.createShape(DrawableSpecs.shapeTypes[index], DrawableSpecs.shapeColors[index], DrawableSpecs.shapePositions[index], DrawableSpecs.shapeRadii[index][0], DrawableSpecs.shapeRadii[index][1], DrawableSpecs.shapeRadii[index][2], DrawableSpecs.shapeRadii[index][3]);
                break;
            case 4000:
                d = DrawableFactory.createSolid(DrawableSpecs.solidColors[index], DrawableSpecs.solidBorderColors[index], DrawableSpecs.solidBorderWidths[index]);
                break;
        }
        if (d == null) {
            InputStream ins = BasePresenter.class.getClassLoader().getResourceAsStream("assets/data.bin");
            DataInputStream is = new DataInputStream(ins);
            try {
                // data.bin starts with 8-byte entries (offset, size) per image
                int headerPos = (aKey - 1000) * 8;
                int left = headerPos;
                long skip = 0L;
                // skip may move fewer bytes than asked, so it repeats on the remainder; key 1005
                // skips to byte 40.
                while ((skip = is.skip(left)) < left) {
                    left = (int) (left - skip);
                }
                // Two big-endian ints from the header entry: the image's absolute offset in the
                // file and its length.
                int offset = is.readInt();
                int size = is.readInt();

                // The stream now sits at headerPos + 8; for key 1005 with offset 5000 the gap
                // skipped is 5000 - 48 = 4952.
                left = offset - (headerPos + 8);
                skip = 0L;
                while ((skip = is.skip(left)) < left) {
                    left = (int) (left - skip);
                }
                is.mark(size);
                Bitmap bm = BitmapFactory.decodeStream(is);
                Rect padding = new Rect();
                if (bm.getNinePatchChunk() == null) {
                    if ((-1 != h) && (-1 != w)) {
                        Bitmap scaledBm = Bitmap.createScaledBitmap(bm, w, h, true);
                        // createScaledBitmap can return the source itself, so the original is
                        // recycled only when a new bitmap was made.
                        if (scaledBm != bm) {
                            bm.recycle();
                        }
                        d = new BitmapDrawable(context.getResources(), scaledBm);
                    } else if ((-1 != h) && (-1 == w)) {
                        // Height only: width keeps the aspect ratio, e.g. a 200x100 bitmap with h
                        // 50 gets width 200 / 100 * 50 = 100.
                        int scaledW = (int) ((float) bm.getWidth() / bm.getHeight() * h);
                        Logger.log("img", "w=" + scaledW + ",h=" + h);
                        Bitmap scaledBm = Bitmap.createScaledBitmap(bm, scaledW, h, true);
                        if (scaledBm != bm) {
                            bm.recycle();
                        }
                        d = new BitmapDrawable(context.getResources(), scaledBm);
                    } else if ((-1 != w) && (-1 == h)) {
                        int scaledH = (int) ((float) bm.getHeight() / bm.getWidth() * w);
                        Bitmap scaledBm = Bitmap.createScaledBitmap(bm, w, scaledH, true);
                        if (scaledBm != bm) {
                            bm.recycle();
                        }
                        d = new BitmapDrawable(context.getResources(), scaledBm);
                    } else {
                        d = new BitmapDrawable(context.getResources(), bm);
                    }
                } else {
                    // Nine-patch images are wrapped at their decoded size, whatever w and h ask.
                    d = new NinePatchDrawable(context.getResources(), bm, bm.getNinePatchChunk(), padding, null);
                }
                is.close();
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
                d = null;
            }
        }
        if (d != null && w == -1 && h == -1) {
            this.drawableStates.put(Integer.valueOf(aKey), new WeakReference<Drawable.ConstantState>(d.getConstantState()));
        }
        return d;
    }

    /**
     * Recycles the bitmap of every still-live cached BitmapDrawable state, empties the map and
     * resets the singleton so the next getInstance builds a new cache with its Context; drawables
     * handed out earlier share those recycled bitmaps.
     */
    public final void clear() {
        for (Iterator<WeakReference<Drawable.ConstantState>> iterator = this.drawableStates.values().iterator(); iterator.hasNext(); ) {
            Drawable.ConstantState state = iterator.next().get();
            if (state != null) {
                Drawable drawable = state.newDrawable();
                if ((drawable instanceof BitmapDrawable)) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                    bm.recycle();
                }
            }
        }
        this.drawableStates.clear();
        instance = null;
    }
}
