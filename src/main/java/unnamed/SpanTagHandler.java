/*
 * Handles span tags with an inline style during Html parsing. On an opening span, the tag's
 * attributes are read from the parser's internals by reflection, and the style is parsed into a
 * StyleSpan2 marker set at the output's current end. On the closing span, the latest marker
 * becomes a ForegroundColorSpan over the text appended since it was set. Attributes live in a
 * shared map that every tag refreshes and that is cleared after each closing span.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class SpanTagHandler implements Html.TagHandler {
    /**
     * Holds the attributes of the tag most recently read, keyed by attribute name.
     */
    public final HashMap<String, String> styleAttributes = new HashMap<>();

    // 解析自定义样式
    public final StyleSpan2 parseStyle(String rawStyle) {
        // "color: red; font-size: 12px" yields {color=red, font-size=12px}. A piece that does not
        // split into exactly two parts, such as "color:#fff:x", is skipped.
        String[] array = rawStyle.split(";");
        Map<String, String> map = new HashMap<>();
        if (array != null) {
            for (String item : array) {
                String[] array2 = item.split(":");
                if (array2 != null && array2.length == 2) {
                    map.put(array2[0].trim(), array2[1].trim());
                }
            }
        }

        String color = map.get("color");
        String fontSize = map.get("font-size");

        return new StyleSpan2(color, fontSize);
    }

    public static Object getLastSpan(Spanned text, Class N) {
        // Returns the last span in the array getSpans gives back, or null when the text has none
        // of that class.
        Object[] spans = text.getSpans(0, text.length(), N);
        if (spans.length == 0) {
            return null;
        }
        return spans[spans.length - 1];
    }

    public void applyColorSpan(Editable text) {
        // get last span
        Object lastSpan = getLastSpan(text, StyleSpan2.class);
        if (lastSpan == null) {
            return;
        }

        // The marker sits at the opening position, so the range covers everything appended after
        // the opening tag.
        int end = text.length();
        int start = text.getSpanStart(lastSpan);

        // remove the marker span
        text.removeSpan(lastSpan);

        // An empty span body gets no color.
        if (start != end) {
            StyleSpan2 styleSpan2 = (StyleSpan2) lastSpan;
            if (!TextUtils.isEmpty(styleSpan2.color)) {
                // A leading "@" names a system color resource in the android package. An unknown
                // name resolves to 0 and no span is set.
                if (styleSpan2.color.startsWith("@")) {
                    Resources res = Resources.getSystem();
                    String name = styleSpan2.color.substring(1);
                    int colorRes = res.getIdentifier(name, "color", "android");
                    if (colorRes != 0) {
                        text.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    int injectColorValue;
                    try {
                        // A color that Color.parseColor rejects ends the method with no span; the
                        // marker is already removed by then.
                        injectColorValue = Color.parseColor(styleSpan2.color);
                    } catch (IllegalArgumentException e) {
                        return;
                    }
                    // Inner color spans are collected before the outer span is set and then added
                    // again with their own colors and ranges, so they stay on top of the outer
                    // color.
                    ForegroundColorSpan[] positionSpans = text.getSpans(start, end, ForegroundColorSpan.class);
                    text.setSpan(new ForegroundColorSpan(injectColorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int positionSpanCount = positionSpans.length;
                    for (int i = 0; i < positionSpanCount; i++) {
                        ForegroundColorSpan item = positionSpans[i];
                        int spanStart = text.getSpanStart(item);
                        int spanEnd = text.getSpanEnd(item);
                        int spanColor = item.getForegroundColor();
                        if (spanStart < spanEnd) {
                            text.setSpan(new ForegroundColorSpan(spanColor), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // read attributes
        readSpanAttributes(xmlReader);

        if ("span".equalsIgnoreCase(tag)) {
            if (opening) {
                startStyleSpan(output);
            } else {
                applyColorSpan(output);
                // Cleared after closing so an unstyled later span finds no stale style.
                styleAttributes.clear();
            }
        }
    }

    public final void readSpanAttributes(XMLReader xmlReader) {
        try {
            // Walks the parser's internal fields theNewElement, theAtts, data and length. Any
            // failure along the way is logged, and the map keeps whatever it already held.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);

            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);

            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);

            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (int) lengthField.get(atts);

            for (int i = 0; i < len; i++) {
                // attributes are stored five entries apiece
                styleAttributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            LogHelper.logException("", "utils", "CustomTagHandler", "exception", e);
        }
    }

    public void startStyleSpan(Editable output) {
        String value = styleAttributes.get("style");
        // A span without a style attribute sets no marker.
        if (!TextUtils.isEmpty(value)) {
            StyleSpan2 styleSpan2 = this.parseStyle(value);
            int len = output.length();
            // A zero-length SPAN_MARK_MARK span stays at its offset while later text is inserted
            // there, so its start marks the opening tag.
            output.setSpan(styleSpan2, len, len, Spanned.SPAN_MARK_MARK);
        }
    }

    public static class StyleSpan2 {
        public String color;
        public String fontSize;

        public StyleSpan2(String color, String fontSize) {
            this.color = color;
            this.fontSize = fontSize;
        }
    }

}
