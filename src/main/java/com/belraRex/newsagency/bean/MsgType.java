/*
 * Holds one mutable static code string, SysMsg, set to "0".
 */
package com.belraRex.newsagency.bean;

public class MsgType {

    public static String SysMsg="0";


}
