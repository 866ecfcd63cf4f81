/*
 * Text view that draws its text with an emoji font from the app's assets. The typeface is loaded
 * on the first construction and kept in a static field, so later instances reuse it.
 */
package com.zalmetia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontEmoji extends AppCompatTextView {
    private static Typeface emojiTypeface;

    public FontEmoji(Context context) {
        this(context, null);
    }

    public FontEmoji(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the first instance pays for reading the font file.
        if(emojiTypeface == null){
            emojiTypeface = Typeface.createFromAsset(context.getAssets(), "emojis/emojione-android.ttf");
        }
        this.setTypeface(emojiTypeface);
    }
}
