/*
 * Custom view that keeps a random four-character code and paints it over a light grey background
 * with jittered, coloured characters and three random lines. isEqualsIgnoreCase checks typed text
 * against the stored code. refresh replaces the code and asks for a redraw. The code changes only
 * in the constructor and refresh, so repaints move the drawing around but leave the answer the
 * same.
 */
package com.fc.correctedu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Captcha view: draws a random 4-character code. refresh() draws a new one.
 */
public class VeriCode extends View {

    /**
     * Has 55 characters: 8 digits, 24 upper-case and 23 lower-case letters, with no 0, 1, I, O, i,
     * l or o.
     */
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int CODE_LENGTH = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VeriCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        code = createCode();
    }

    /**
     * Ignores case, so "aB3k" matches "AB3K"; null text gives false.
     */
    public boolean isEqualsIgnoreCase(String text) {
        return code.equalsIgnoreCase(text);
    }

    public void refresh() {
        code = createCode();
        invalidate();
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.LTGRAY);
        // With height 100, text size is 60. Each of the four characters gets a quarter of the
        // width and starts 20% into its cell.
        paint.setTextSize(height * 0.6f);
        float charWidth = width / (float) CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each channel is limited to 0..149, which keeps characters darker than the light grey
            // background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // The baseline sits at 70% of the height plus a shift of -h/10..+h/10. For height 100
            // that is 60..80. The +1 keeps nextInt's bound positive when height is below 5.
            canvas.drawText(String.valueOf(code.charAt(i)), charWidth * i + charWidth * 0.2f,
                    height * 0.7f + random.nextInt(height / 5 + 1) - height / 10, paint);
        }
        // a few lines across the code
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            // nextInt(width + 1) gives 0..width inclusive and still works when the view is 0 wide.
            canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
                    random.nextInt(width + 1), random.nextInt(height + 1), paint);
        }
    }
}
