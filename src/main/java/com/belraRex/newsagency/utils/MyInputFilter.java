/*
 * Text filter that caps input by weight: each ideograph in the basic CJK block counts 2 and every
 * other character counts 1. It also rejects insertions containing characters outside a fixed set
 * of Unicode ranges. filter measures the text that will remain around the edit, then either
 * accepts the insertion or trims it from the front until the weight fits.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyInputFilter implements InputFilter {
    private Context context;
    /**
     * Maximum total weight. A value of 0 disables the length cap, though the character-range check
     * still applies.
     */
    int MAX_EN ;// 最大英文
    /**
     * Matches exactly one character, used both for counting in getChineseCount and for
     * single-character tests in isChinest.
     */
    String regEx = "[\\u4e00-\\u9fa5]";//unicode编码，判断是否为汉字
    public MyInputFilter(int maxEn, Context context) {
        MAX_EN = maxEn;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u0080-\\u009F\\u2000-\\u201f]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emoji = pattern.matcher(source);
        String sourceStr = source.toString();
        // Any character outside the allowed ranges rejects the whole insertion with a toast, and
        // returning "" drops it. An insertion that contains "\n" skips this check entirely.
        if (emoji.find() && !sourceStr.contains("\n")) {
            ToastUtiles.showShort(context,"暂不支持输入表情");
            return "";
        }
        // 得到已输入的字符（中文为2，英文为1）
        String destRest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int dindex = destRest.length() + getChineseCount(destRest);

        // 输入的字符（中文为2，英文为1）
        int cindex = source.toString().length() + getChineseCount(source.toString());

        // Example: MAX_EN 10, dest "abcdef" (weight 6), source "中文x" (3 chars + 2 ideographs = 5),
        // giving 11. That exceeds 10, so trimming starts with 4 left.
        int nindex = dindex + cindex;
        // 如果超过设定值，已输入的字符不变，输入的字符只接受（MAX_EN - dindex ）个字符，中文为2，英文为1
        if (nindex > MAX_EN && MAX_EN != 0) {
            // 剩余数
            int rindex = MAX_EN - dindex;
            // 复制待输入的字符，用来修改
            String cstr = "";
            // 循环所输入的字符（中文为2，英文为1）
            int temp = 0;
            // Continuing the example, '中' fits (4→2) and '文' fits (2→0), so "中文" is returned and
            // 'x' is dropped. Because the source weighs more than rindex, the loop ends before
            // running past the source.
            while (rindex > 0) {
                // 获取输入字符串的第（temp）个字符
                char n = source.charAt(temp);
                // 获取输入字符串的第（temp）个字符是否是汉字
                String str = "" + n;
                // An ideograph with only 1 weight left is skipped, but rindex still drops to -1,
                // which ends the loop so nothing after it is added.
                if (isChinest(str)) {
                    // 中文为2，剩下剩余数减2
                    if( rindex >=2){
                        cstr += n;
                    }
                    rindex -= 2;
                } else {
                    // 英文为1字符，剩下剩余数减1
                    cstr += n;
                    rindex -= 1;
                }
                temp++;
            }
            return cstr;
        }else {
            return source;
        }
    }

    /**
     * 得到字符串中中文字符的数量
     * @param chinese
     * @return
     */
    private int getChineseCount(String chinese) {
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(chinese);
        int count = 0;
        while (mat.find()) {
            // The pattern has no capture groups, so groupCount is 0 and each match adds exactly
            // one.
            for (int i = 0; i <= mat.groupCount(); i++) {
                count++;
            }
        }

        return count;
    }

    /**
     * 是否汉字
     */
    private boolean isChinest(String string) {
        return Pattern.matches(regEx, string);
    }

    /**
     * 是否为emoji字符
     * @param codePoint
     * @return
     */
    public boolean getIsEmoji(char codePoint){
        // Returns true only when the char falls outside every listed range.
        return codePoint == 0x0 ||
                codePoint == 0x9 ||
                codePoint == 0xA ||
                codePoint == 0xD ||
                codePoint >= 0x20    && codePoint <= 0x29 ||
                codePoint >= 0x2a    && codePoint <= 0x3a ||
                codePoint >= 0x40    && codePoint <= 0xa8 ||
                codePoint >= 0xaf    && codePoint <= 0x203b ||
                codePoint >= 0x203d  && codePoint <= 0x2048 ||
                codePoint >= 0x2050  && codePoint <= 0x20e2 ||
                codePoint >= 0x20e4  && codePoint <= 0x2100 ||
                codePoint >= 0x21af  && codePoint <= 0x2300 ||
                codePoint >= 0x23ff  && codePoint <= 0x24c1 ||
                codePoint >= 0x24c3  && codePoint <= 0x2500 ||
                codePoint >= 0x2800  && codePoint <= 0x2933 ||
                codePoint >= 0x2936  && codePoint <= 0x2aff ||
                codePoint >= 0x2c00  && codePoint <= 0x3029 ||
                codePoint >= 0x3031  && codePoint <= 0x303c ||
                codePoint >= 0x303e  && codePoint <= 0x3296 ||
                codePoint >= 0x32a0  && codePoint <= 0xd7ff ||
                codePoint >= 0xe000  && codePoint <= 0xfe0e ||
                codePoint >= 0xfe10  && codePoint <= 0xfffd ||
                codePoint >= 0x10000 && codePoint <= 0x10ffff ? false : true;
    }


}
