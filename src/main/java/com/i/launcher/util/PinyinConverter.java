package com.i.launcher.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in toneless lowercase pinyin (pinyin4j) for app search and sorting;
 * other characters are kept.
 */
public final class PinyinConverter {
    private static PinyinConverter instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V spells ü as "v", so 女 gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null)
            instance = new PinyinConverter();
        return instance;
    }

    /** "微信 Pay" gives "weixin Pay". */
    public synchronized String toPinyin(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // pinyin4j gives null for characters that are not Chinese, which are then kept as they
            // are.
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            // A character with several readings takes the first one listed.
            out.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
        }
        return out.toString();
    }

    /** The upper-case first letter of the title's pinyin form, e.g. "W" for "微信"; "" for an empty title. */
    public String getSectionLetter(String title) {
        // A null title throws. A title starting with a Latin letter or a digit gives that letter,
        // upper-cased, or that digit.
        String spelled = toPinyin(title.trim());
        return spelled.isEmpty() ? "" : spelled.substring(0, 1).toUpperCase();
    }
}
