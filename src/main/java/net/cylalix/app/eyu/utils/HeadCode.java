/*
 * Holds the string codes that other classes, such as productFlavorsStringAction, compare with to
 * pick per-region settings. The fields are static but not final, so assigning one at run time
 * changes the outcome of every later comparison.
 */
package net.cylalix.app.eyu.utils;

public class HeadCode {
	
	public static String HEADCODE_JIAXIAOBANG = "jiaxiaobang";
	public static String HEADCODE_NINGXIA = "yuechengzhang";
	public static String HEADCODE_NEIMENG = "neimeng";
	public static String HEADCODE_ZHEJIANG = "zhejiang";
	public static String HEADCODE_ZHEJIANG_STU = "zhejiang_stu";
	public static String HEADCODE_XILING = "xiling";
	public static String HEADCODE_HENAN = "henan";
	public static String HEADCODE_ZHANGJIAKOU = "zhangjiakou";
	public static String HEADCODE_XIANGYANG = "xiangyang";
	public static String HEADCODE_RENRENTONG = "renrentong";
	public static String HEADCODE_JIJIAOTONG = "jijiaotong";
	public static String HEADCODE_KEQIAO = "keqiao";
	public static String HEADCODE_SSZHXY = "sszhxy";
    public static String HEADCODE_LIUZHOU="liuzhou";    //柳州
}
