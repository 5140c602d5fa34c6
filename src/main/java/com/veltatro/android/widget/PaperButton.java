/*
 * Paints the button's background as a rounded rectangle in one colour, and works that colour out
 * again from the pressed and enabled states each time the drawable state changes.
 */
package com.veltatro.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A flat button filled with one colour (setColor) and rounded corners; it darkens while pressed
 * and fades while disabled.
 */
public class PaperButton extends Button {

    private GradientDrawable shape;
    private int color = 0xff2196f3;

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape = new GradientDrawable();
        // A 3 dp corner radius; this one GradientDrawable is reused and recoloured rather than
        // replaced.
        shape.setCornerRadius(3 * getResources().getDisplayMetrics().density);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        applyColor();
    }

    public void setColor(int color) {
        this.color = color;
        applyColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColor();
    }

    private void applyColor() {
        // drawableStateChanged runs from the super constructor, before the shape exists
        if (shape == null) {
            return;
        }
        int fill = color;
        if (isPressed()) {
            float[] hsv = new float[3];
            Color.colorToHSV(fill, hsv);
            // Pressing lowers the HSV value by 15 percent and keeps the hue and alpha, so a value
            // of 0.95 becomes about 0.81.
            hsv[2] *= 0.85f;
            fill = Color.HSVToColor(Color.alpha(fill), hsv);
        }
        shape.setColor(fill);
        // A disabled button draws its background at half opacity; the text colour is left as it
        // is.
        shape.setAlpha(isEnabled() ? 255 : 128);
    }
}
