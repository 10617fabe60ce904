/*
 * Static helpers that read color values from theme attributes and mix colors. Attribute lookups go
 * through AttributeResolver, and every resolved TypedValue is turned into a color by
 * resolveColorValue, which prefers a resource id over inline data. The blend and composite helpers
 * work only on ARGB ints.
 */
package app.theme;

import app.resources.AttributeResolver;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public abstract class ThemeColors {
    public static int withAlpha(int color, int alpha) {
        // Scales the color's own alpha rather than replacing it; alpha 200 with 128 gives 128 *
        // 200 / 255, which integer division truncates to 100.
        return ColorUtils.setAlphaComponent(color, alpha * Color.alpha(color) / 255);
    }

    public static int getThemeColorOrDefault(Context context, int attrResId, int defaultColor) {
        Integer themeColor = findThemeColor(context, attrResId);
        return themeColor != null ? themeColor.intValue() : defaultColor;
    }

    public static int resolveColor(Context context, int primaryAttr, String fallbackAttr) {
        TypedValue value = AttributeResolver.resolveRequired(context, primaryAttr, fallbackAttr);
        return resolveColorValue(context, value);
    }

    public static int getColorAttr(View view, int attrResId) {
        return resolveColorValue(view.getContext(), AttributeResolver.resolveForView(view, attrResId));
    }

    /**
     * Resolves through the view's context theme, unlike getColorAttr, which uses
     * AttributeResolver.resolveForView.
     */
    public static int getColorAttrOrDefault(View view, int attrResId, int defaultColor) {
        return getThemeColorOrDefault(view.getContext(), attrResId, defaultColor);
    }

    public static Integer findThemeColor(Context context, int attrResId) {
        TypedValue value = AttributeResolver.resolve(context, attrResId);
        // Returns null when the attribute does not resolve, which lets callers choose their own
        // fallback.
        return value != null ? Integer.valueOf(resolveColorValue(context, value)) : null;
    }

    public static ColorStateList getThemeColorStateList(Context context, int attrResId) {
        TypedValue value = AttributeResolver.resolve(context, attrResId);
        if (value == null) {
            return null;
        } else if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        } else {
            return value.data != 0 ? ColorStateList.valueOf(value.data) : null;
        }
    }

    public static boolean isLight(int color) {
        // A color value of 0 is never light, whatever its luminance.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5D;
    }

    public static int compositeColors(int foreground, int background) {
        // The second argument is passed to ColorUtils.compositeColors as the top layer, so the
        // result draws it over the first.
        return ColorUtils.compositeColors(background, foreground);
    }

    public static int blendColors(int c1, int c2, float ratio) {
        // Ratio scales the overlay's alpha; an opaque overlay at ratio 0.4 gets alpha round(255 *
        // 0.4) = 102 before it is drawn over c1.
        int adjustedOverlay = ColorUtils.setAlphaComponent(c2, Math.round((float)Color.alpha(c2) * ratio));
        return compositeColors(c1, adjustedOverlay);
    }

    public static int blendAttrColors(View view, int baseAttr, int overlayAttr, float ratio) {
        int baseColor = getColorAttr(view, baseAttr);
        int overlayColor = getColorAttr(view, overlayAttr);
        return blendColors(baseColor, overlayColor, ratio);
    }

    private static int resolveColorValue(Context context, TypedValue value) {
        // A non-zero resource id is looked up through the context; otherwise the inline data is
        // used as the color.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}
