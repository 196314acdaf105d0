/*
 * Rasterizes each distinct character of a charset into its own white bitmap, drawn with a copy of
 * the caller's Paint. Text is drawn by turning each character's charset position into a glyph
 * index in GlyphList. Every glyph shares the same height and baseline from one set of font
 * metrics, so glyphs placed side by side line up. The three public letter strings list accented
 * letters.
 */
package com.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Renders each character of the de-duplicated charset into its own bitmap, in order, then appends
 * GlyphList.DEFAULT_GLYPH last, so glyph lookups by charset position find their own bitmap.
 */
public class BitmapFont {
    public static final String GERMAN_LETTERS = new String(new char[]{'Ä', 'Ö', 'Ü', 'ä', 'ö', 'ü', 'ß'});
    public static final String FRENCH_LETTERS = new String(new char[]{'À', 'Â', 'Æ', 'È', 'É', 'Ê', 'Ë', 'Î', 'Ï', 'Ô', 'Œ', 'Ù', 'Û', 'Ü', 'Ÿ', 'Ç', 'à', 'â', 'æ', 'è', 'é', 'ê', 'ë', 'î', 'ï', 'ô', 'œ', 'ù', 'û', 'ü', 'ÿ', 'ç'});
    public static final String TURKISH_LETTERS = new String(new char[]{'ç', 'Ç', 'ğ', 'Ğ', 'ı', 'İ', 'ö', 'Ö', 'ş', 'Ş', 'ü', 'Ü'});
    private final Point point = new Point();
    public final GlyphList glyphs = new GlyphList();
    public final String charset;
    private final int[] advances;
    public final int lineHeight;
    private final int baseline;

    public BitmapFont(Paint paint) {
        this(paint, " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`1234567890-=~!@#$%^&*()_+[]{}\\|:;\"'<>,.?/");
    }

    /**
     * Duplicates are removed before the advances array and the glyphs are built, so charset
     * positions and glyph indices stay one to one.
     */
    public BitmapFont(Paint paint, String chars) {
        this.charset = this.removeDuplicateChars(chars);
        this.advances = new int[this.charset.length()];
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Copied so that forcing the colour to white does not change the caller's Paint.
        Paint glyphPaint = new Paint(paint);
        glyphPaint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetricsInt = glyphPaint.getFontMetricsInt();
        // Ascent is negative in Android font metrics, so subtracting it adds its size; for example
        // leading 0, ascent -20 and descent 5 give 25.
        this.lineHeight = fontMetricsInt.leading - fontMetricsInt.ascent + fontMetricsInt.descent;
        // top is negative as well, so baseline is the distance from the bitmap's top edge down to
        // the text baseline.
        this.baseline = -fontMetricsInt.top;
        int height = fontMetricsInt.bottom - fontMetricsInt.top;
        for (int index = 0; index < this.charset.length(); index++) {
            String glyph = this.charset.substring(index, index + 1);
            // Width is the measured advance truncated to int, and the shared height (bottom minus
            // top) covers the font's full vertical extent.
            Bitmap bitmap = Bitmap.createBitmap((int) glyphPaint.measureText(glyph), height, config);
            new Canvas(bitmap).drawText(glyph, 0.0f, this.baseline, glyphPaint);
            this.glyphs.addGlyph(bitmap);
        }
        this.glyphs.addGlyph(GlyphList.DEFAULT_GLYPH);
    }

    /**
     * Keeps the first occurrence of each char and deletes later copies in place; the inner loop
     * repeats until no copy remains after index, then moves on. For "aba" the 'a' at index 2 is
     * removed, leaving "ab".
     */
    private String removeDuplicateChars(String chars) {
        StringBuilder stringBuilder = new StringBuilder(chars);
        int index = 0;
        while (index < stringBuilder.length()) {
            String current = stringBuilder.substring(index, index + 1);
            while (true) {
                int duplicate = stringBuilder.indexOf(current, index + 1);
                if (duplicate == -1) {
                    ++index;
                    break;
                }
                stringBuilder.deleteCharAt(duplicate);
            }
        }
        return stringBuilder.toString();
    }

    public void draw(FrameBuffer batch, CharSequence charSequence, int x, int y, int w, LineColor color) {
        // y is taken as the baseline position, so subtracting baseline gives the top edge of the
        // glyph bitmaps.
        int top = y - this.baseline;
        for (int index = 0; index < charSequence.length(); index++) {
            char c = charSequence.charAt(index);
            // indexOf works on single UTF-16 chars, which matches how the constructor split the
            // charset.
            int glyphIndex = this.charset.indexOf(c);
            // characters missing from the charset are drawn as '?'
            if (glyphIndex == -1) {
                glyphIndex = this.charset.indexOf('?');
            }
            // If '?' is also missing from the charset, the character is skipped and x does not
            // move.
            if (glyphIndex != -1) {
                // The returned point's x is the glyph's advance, so each glyph starts where the
                // previous one ended.
                x += this.glyphs.drawGlyph(batch, glyphIndex, x, top, w, false, color).x;
            }
        }
    }
}
