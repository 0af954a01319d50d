/*
 * Converts between a list of Pic entries and an HTML fragment. getWebCode writes one xhyx_dl block
 * per Pic, holding an image and an optional styled paragraph, inside the codeHead/codeEnd wrapper.
 * getDynamicData parses such HTML with Jsoup and reads each xhyx_dl block back into a Pic, turning
 * the paragraph's inline style into font size, colour, alignment and bold. Both sides share the
 * same conventions: HTML escaping, "\n" as a line break, and font size as a number divided by 25
 * in rem. A change to one side needs the same change on the other.
 */
package com.belraRex.newsagency.utils;

import android.util.Log;

import com.belraRex.newsagency.bean.Pic;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * 图文混排工具类
 */

public class DynamicWebUtils {
    public static String codeHead = "<div class=\"xhyx_publish\">";
    public static String codeEnd = "</div>";

    /**
     * 获取传入数据的html格式
     */
    public static String getWebCode(List<Pic> pics) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Pic pic : pics) {
            String isBold = "";
            // Bold is written as font-weight: bold and not-bold as an empty font-weight, which
            // getDynamicData reads back as false.
            if (pic.isBold()) {
                isBold = "bold";
            } else {
                isBold = "";
            }
            stringBuffer.append("<div class=\"xhyx_dl\"><img src=\"" + escapeHtml(pic.getUrl()) + "\" width=\"100%\" />");
            // A null or empty description leaves out the paragraph entirely. When parsed back,
            // such a block sets only the url.
            if (pic.getPicDesc() == null || pic.getPicDesc().isEmpty()){
                stringBuffer.append("</div>");
            }else {
                StringBuffer stringBuffer2=new StringBuffer();
                // Escaping runs before the newline swap, so the inserted <br/> tags stay as
                // markup.
                String desc = escapeHtml(pic.getPicDesc());
                if (desc.contains("\n")){
                    stringBuffer2.append(desc.replace("\n", "<br/>"));
                }else {
                    stringBuffer2.append(desc);
                }
                // Font size is written as fontNumber/25 rem: 25 gives 1.0rem and 40 gives 1.6rem.
                // getDynamicData multiplies by 25 to get the number back.
                stringBuffer.append("<p style=\"color: " + escapeHtml(pic.getFontColor()) + ";text-align: " + escapeHtml(pic.getHtmlAlignment()) + ";font-size: " + pic.getFontNumber() / 25f + "rem;font-weight: " + isBold + ";\">" + stringBuffer2.toString() + "</p></div>");
            }
        }
        Log.e("TAG", "getWebCode: "+codeHead + stringBuffer.toString() + codeEnd);
        return codeHead + stringBuffer.toString() + codeEnd;
    }

    /**
     * & is replaced first so that the & inside entities made by the later replacements is not
     * escaped again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". A null input returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
     */
    private static String unescapeHtml(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", "\u00a0").replace("&amp;", "&");
    }

    /**
     * 获取html格式的动态
     */
    public static List<Pic> getDynamicData(String styleStr) {
        // Only elements with class xhyx_dl are read; anything outside them, including the codeHead
        // wrapper, is ignored.
        Elements dl = Jsoup.parse(styleStr).getElementsByClass("xhyx_dl");

        List<Pic> pics = new ArrayList<>();
        for (Element d : dl) {
            Pic pic = new Pic();
            // Only the first img and the first p in each block are used.
            if (d.getElementsByTag("img").size() != 0) {
                pic.setUrl(d.getElementsByTag("img").get(0).attr("src").trim());
            }
            if (d.getElementsByTag("p").size() != 0) {
                Element p = d.getElementsByTag("p").get(0);
                List<Node> childNodes = p.childNodes();
                if (childNodes.size() > 0) {

                    StringBuffer stringBuffer = new StringBuffer();
                    for (Node node:childNodes) {
                        // Each child node is either a line-break element, which becomes "\n", or
                        // text whose entities are decoded. This reverses the escaping and <br/>
                        // swap done in getWebCode.
                        if (node.toString().contains("<br>")||node.toString().contains("</br>")||node.toString().contains("<br/>")){
                            stringBuffer.append("\n");
                        }else {
                            stringBuffer.append(unescapeHtml(node.toString()));
                        }
                    }
                    Log.e("TAG", "getDynamicData: "+stringBuffer.toString() );
                    pic.setPicDesc(stringBuffer.toString());
                }else {
                    pic.setPicDesc(p.text());
                }
                String attr = p.attr("style");
                // The style is split on ';' and then ':'. Labels are compared untrimmed, which
                // matches getWebCode because it writes no space after ';'. Values are trimmed,
                // which removes the space it writes after ':'.
                String[] strs = attr.split(";");
                for (String s : strs) {
                    String[] strs2 = s.split(":");
                    if (strs2.length > 0) {
                        String label = strs2[0];
                        String value = "";
                        if (strs2.length > 1) {
                            value = strs2[1].trim();
                        }

                        switch (label) {
                            case "font-size":
                                // "1.6rem" becomes 1.6 × 25 and then an int after truncation. A
                                // value that isn't a number throws NumberFormatException.
                                pic.setFontNumber((int) (Float.parseFloat(value.replace("rem", "")) * 25));
                                break;
                            case "color":
                                pic.setFontColor(value);
                                break;
                            case "text-align":
                                pic.setHtmlAlignment(value);
                                break;
                            case "font-weight":
                                // Any non-empty font-weight counts as bold.
                                if (value == null || value.isEmpty()) {
                                    pic.setBold(false);
                                } else {
                                    pic.setBold(true);
                                }
                                break;
                        }
                    }
                }
            }
            // A Pic is added for every block, even one with no image or paragraph, so the list
            // order follows block order.
            pics.add(pic);
        }
        Log.e("TAG", "getDynamicData: " + pics.toString());
        return pics;
    }
}
