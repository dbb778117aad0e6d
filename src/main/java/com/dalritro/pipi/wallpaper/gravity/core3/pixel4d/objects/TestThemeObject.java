/*
 * Builds one preset theme list entry by filling fields inherited from ThemesListObject. It is
 * marked installed and free, costs no tokens, and has its front and middle layers included as 4D
 * and a back layer that is not 4D.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringDecoder;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        backIs4D = false;
        category = 9;
        frontIs4D = true;
        idx = 2122;
        includedFront = true;
        includedMiddle = true;
        keywords = StringDecoder.decode("");
        mVersion = 1;
        middleIs4D = true;
        payed = false;
        status = Status.INSTALLED;
        themeFile = StringDecoder.decode("");
        themeInfo = StringDecoder.decode("");
        themeName = StringDecoder.decode("");
        tokensCost = 0;
        // Stamped with the construction time in milliseconds, so instances made at different
        // moments differ in this field.
        uploaded = System.currentTimeMillis();
    }
}
