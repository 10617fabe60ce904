/*
 * Paints a rounded speech-bubble texture holding a title, an optional word-wrapped description and
 * a pointer triangle below the bubble. drawMarkerLabel calls measure the first time it runs;
 * measure builds the shared Paint and fills the size fields, and later draws reuse both. The
 * bitmap comes from Label.getTextureInfo, which rounds its size up to a power of two. measure and
 * drawDescription both wrap the description with wrapText using the same paint settings, so the
 * drawn lines match the measured height.
 */
package com.renvinor.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renvinor.components.TextureInfo;
import com.renvinor.style.LabelStyle;

import java.util.LinkedList;
import java.util.List;

/**
 * A view that represents bubble with some text inside.
 */
public class DefaultLabel extends Label {
	private static final LabelStyle DEFAULT_STYLE = LabelStyle.builder().build();
	
    private final String title;
    private final String description;

    private final LabelStyle style;
    /**
     * Pixel sizes set by measure; they stay zero until the first drawMarkerLabel call.
     */
    private int width, height, titleHeight, descriptionHeight, descriptionWidth;
    /**
     * Null until the label has been measured; drawMarkerLabel uses this to decide whether to call
     * measure.
     */
    private Paint paint = null;

    public DefaultLabel(final String title){
        this(title, null);
    }

    public DefaultLabel(final String title, final String description) {
        this(title, description, DEFAULT_STYLE);
    }

    public DefaultLabel(final String title, final String description, final Paint.Align descriptionAlign) {
        this(title, description, LabelStyle.builder().setDescriptionAlign(descriptionAlign).build());
    }

    public DefaultLabel(final String title, final String description, final LabelStyle style){
        this.title = title;
        this.description = description;
        this.style = style;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    private void measure() {
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    // The paint is left with the description alignment; drawMarkerLabel switches to the title
	    // alignment only while drawing the title.
	    paint.setTextAlign(style.descriptionAlign);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setTypeface(style.titleFont);
	    paint.setTextSize(style.titleSize);
	    
	    Rect bounds = new Rect();
	    paint.getTextBounds(title, 0, title.length(), bounds);
	    titleHeight = bounds.height();

	    if ((description != null) && (description.length() > 0)) {
	    	   paint.setTypeface(style.descriptionFont);
		    paint.setTextSize(style.descriptionSize);

		    String[] lines = wrapText(description, paint, style.descriptionWrapWidth, 0);
		    descriptionHeight = 0;
		    descriptionWidth = 0;
		    Rect rect = new Rect();
			for (final String line : lines) {
			    String str = line;
			    // An empty line, such as one between two newlines, is measured as a single space.
			    if (str.length() == 0) {
					str = " ";
				}	
			    paint.getTextBounds(str, 0, str.length(), rect);
			    descriptionHeight += rect.height();
			    descriptionWidth = Math.max(descriptionWidth, rect.width());
			}
			width = Math.max(bounds.width(), descriptionWidth) + 2 * style.edgePadding;
		    // One linePadding is added per line, matching drawDescription. Example: title 20,
		    // three lines of 15, edgePadding 10, linePadding 4 gives 20 + 45 + 20 + 12 = 97.
		    height = bounds.height() + descriptionHeight + 2 * style.edgePadding + lines.length * style.linePadding;
		} else {
		    descriptionHeight = 0;
		    descriptionWidth = 0;
		    width = bounds.width() + 2 * style.edgePadding;
		    height = bounds.height() + 2 * style.edgePadding;
		}
    }

    private void drawDescription(final Canvas canvas, final Paint paint, final String description, final int x, final int y) {
		Rect rect = new Rect();
		String[] lines = wrapText(description, paint, style.descriptionWrapWidth, 0);
		int offsetY = 0;
		for (final String line : lines) {
			String str = line;
			if (str.length() == 0) {
				str = " ";
			}
			paint.getTextBounds(str, 0, str.length(), rect);
			// Baselines accumulate: each line moves down by its own height plus linePadding before
			// it is drawn.
			offsetY += rect.height() + style.linePadding;
			canvas.drawText(str, x, y + offsetY, paint);
		}
	}

    /**
     * Splits at each newline and, when maxWidth is not negative, at the last space before the text
     * from start grows wider than maxWidth. A word with no space after start is never split.
     */
    private static String[] wrapText(final String str, final Paint paint, final int maxWidth, final int markerTextWidth) {
		final List<String> list = new LinkedList<String>();
		final int n = str.length();
		if (n == 0) {
			return new String[0];
		}
		int start = 0;
		int lastSpace = 0;
		boolean frozen = false;
		for (int i = 0; i < n; i++) {
			if (str.charAt(i) == '\n') {
				list.add(str.substring(start, i));
				start = i + 1;
				frozen = false;
			} else {
				if (str.charAt(i) == ' ') {
					lastSpace = i;
				} else {
					if (maxWidth >= 0) {
						final float w = paint.measureText(str, start, i + 1);
						// markerTextWidth counts only while the first line is being built (start
						// is 0).
						if ((start == 0 && markerTextWidth + w > maxWidth) || (start != 0 && w > maxWidth)) {
							if (start < lastSpace || (start == lastSpace && !frozen)) {
								list.add(str.substring(start, lastSpace));
							}
							if (start < lastSpace) {
								// Example: for "aaa bbb" wider than maxWidth at the last b, "aaa"
								// is emitted and the next line starts at "bbb".
								start = lastSpace + 1;
								frozen = false;
							} else {
								frozen = true;
							}
						}
					}
				}
			}
		}
		// The rest of the string is always added, so a trailing newline leaves an empty last line.
		list.add(str.substring(start));

		return list.toArray(new String[list.size()]);
	}
    
	@Override
	public float getMarkerLabelAlpha() {
		return style.alpha;
	}

    @Override
    public TextureInfo drawMarkerLabel() {
    	if (paint == null){
    		measure();
    	}
        // The extra height holds the part of the triangle that reaches below the bubble's bottom
        // border.
        final TextureInfo tex = getTextureInfo(width, height + Math.max(0, style.triangleSize - style.borderSize));
        final Canvas canvas = new Canvas(tex.bitmap);
        
		paint.setColor(style.borderColor);
		canvas.drawRoundRect(new RectF(0, 0, width, height), style.roundedOutside, style.roundedOutside, paint);
		paint.setColor(style.backgroundColor);
		// The background is inset by borderSize, so the first rectangle shows only as a border.
		canvas.drawRoundRect(new RectF(style.borderSize, style.borderSize, width - style.borderSize, height - style.borderSize), style.roundedInside, style.roundedInside, paint);
		
	    final Path path1 = new Path();
	    path1.moveTo(0, 0);
	    path1.lineTo(style.triangleSize, 0);
	    path1.lineTo(style.triangleSize / 2, style.triangleSize);
	    path1.lineTo(0, 0);
	    // Inner triangle inset, truncated to whole pixels: borderSize 2 gives 2.8, then 2.
	    final float d = (int) (style.borderSize * 1.4);
	    final Path path2 = new Path();
	    path2.moveTo(d, 0);
	    path2.lineTo(style.triangleSize - d, 0);
	    path2.lineTo(style.triangleSize / 2, style.triangleSize - 1.5f * d);
	    path2.lineTo(d, 0);
	    // Centres the triangle and starts it at the inner edge of the bottom border, so its
	    // background covers that part of the border.
	    canvas.translate(width / 2 - style.triangleSize / 2, height - style.borderSize);
	    paint.setColor(style.borderColor);
	    canvas.drawPath(path1, paint);
	    paint.setColor(style.backgroundColor);
	    canvas.drawPath(path2, paint);
	    // Drops the translation so the text is drawn in bubble coordinates.
	    canvas.setMatrix(null);
		
	    paint.setColor(style.titleColor);
	    paint.setTypeface(style.titleFont);
	    paint.setTextSize(style.titleSize);
	    final Paint.Align topAlign = paint.getTextAlign();
	    paint.setTextAlign(style.titleAlign);
	    canvas.drawText(title, width / 2, style.edgePadding + titleHeight, paint);
	    paint.setTextAlign(topAlign);

	    // An empty description still reaches drawDescription, where wrapText returns no lines.
	    if (description != null) {
	    	paint.setColor(style.descriptionColor);
		    paint.setTypeface(style.descriptionFont);
		    paint.setTextSize(style.descriptionSize);
		    float offsetX = style.edgePadding;
		    // Example with width 200 and edgePadding 10: CENTER gives 100, RIGHT gives 190, any
		    // other alignment gives 10.
		    if (Paint.Align.CENTER.equals(paint.getTextAlign())){
		    	offsetX = width / 2;
		    } else if (Paint.Align.RIGHT.equals(paint.getTextAlign())){
		    	offsetX = width - style.edgePadding;
		    }
		    drawDescription(canvas, paint, description, (int)offsetX, style.edgePadding + titleHeight);
		}
    	return tex;
    }
}
