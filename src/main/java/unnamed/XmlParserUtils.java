/*
 * Static helpers for XmlPullParser. They look up an attribute value by exact name or with its
 * namespace prefix stripped, and test whether the current event is a start or end tag, optionally
 * with a given name.
 */
package unnamed;

import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParserUtils {
    private XmlParserUtils() {
    }

    // Drops a namespace prefix such as "ns:" from a name.
    private static String stripPrefix(String str) {
        // Only the first colon counts: "a:b:c" becomes "b:c", and a name with no colon is returned
        // unchanged.
        int indexOf = str.indexOf(':');
        return indexOf == -1 ? str : str.substring(indexOf + 1);
    }

    @Nullable
    public static String getAttribute(XmlPullParser xmlPullParser, String str) {
        // Scans the attributes in order and returns the first exact match, or null if none match.
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            if (xmlPullParser.getAttributeName(i).equals(str)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static boolean isEndTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
        // 3 is XmlPullParser.END_TAG.
        return xmlPullParser.getEventType() == 3;
    }

    public static boolean isEndTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        // The && means getName is only read on an end-tag event, where it holds the tag name.
        return isEndTag(xmlPullParser) && xmlPullParser.getName().equals(str);
    }

    @Nullable
    public static String getAttributeIgnoringPrefix(XmlPullParser xmlPullParser, String str) {
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            // Only the local part is compared, so "a:name" and "b:name" both match "name", and the
            // first in attribute order wins.
            if (stripPrefix(xmlPullParser.getAttributeName(i)).equals(str)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static boolean isStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
        // 2 is XmlPullParser.START_TAG.
        return xmlPullParser.getEventType() == 2;
    }

    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        return isStartTag(xmlPullParser) && xmlPullParser.getName().equals(str);
    }

    public static boolean isStartTagIgnoringPrefix(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        return isStartTag(xmlPullParser) && stripPrefix(xmlPullParser.getName()).equals(str);
    }
}
