package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small replacement for the SeekArc library's view (no registry serves it): the HUD layout
 * inflates it for the health, armour and food rings, and nothing calls it, so it only draws a ring.
 */
public class SeekArc extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(2f, 2f, getWidth() - 2f, getHeight() - 2f, -90f, 360f, false, paint);
    }
}
