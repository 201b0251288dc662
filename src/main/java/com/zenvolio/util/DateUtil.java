/*
 * Date helpers built on Calendar and SimpleDateFormat: relative dates from now, formatting and
 * parsing with a default pattern, and a human-readable age label that picks seconds, minutes,
 * hours, yesterday, month/day or years from the elapsed milliseconds.
 */
package com.zenvolio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <pre>
 * 描述：日期操作工具类
 * </pre>
 */
public final class DateUtil {

	/**
	 * 属相
	 */
	public static final String[] zodiacAnimals = new String[]{
		"猴","鸡","狗","猪","鼠","牛","虎","兔",
		"龙","蛇","马","羊"
	};
	
	/**
	 * 星座
	 */
	public static final String[] constellations = new String[]{
		"水瓶座","双鱼座","牡羊座","金牛座","双子座","巨蟹座",
		"狮子座","处女座","天秤座","天蝎座","射手座","魔羯座"
	};
	
	/**
	 * 星座的开始时间
	 */
	public static final int[] constellationStartDays = new int[]{
		20,19,21,21,21,22,23,23,23,23,22,22
	};
	
	/**
	 * 描述：毫秒数转换为分钟数
	 */
	private static long toMinutes(long time){
		// Integer division truncates, so 119,999 ms gives 1 minute; toHours builds on this, so
		// hours are truncated twice.
		return time/1000/60;
	}
	
	/**
	 * 描述：毫秒数转换为小时数
	 */
	private static long toHours(long time){
		return toMinutes(time)/60;
	}
	
	/**
	 * 描述：获取当前日期
	 * @return 当前日期
	 */
	 public static Date getNow(){
		 return new Date();
	 }
	
	/**
	 * 描述：获取当前格式化后的时间
	 */
	public static String formatNow() {
		return formatNow(new Date(), null);
	}
	
	/**
	 * 描述：获取当前格式化后的时间
	 * @param pattern 日期格式，示例：yyyy-MM-dd HH:mm:ss
	 */
	public static String formatNow(String pattern) {
		return formatNow(new Date(), pattern);
	}
	
    /**
     * 取得相对现在seconds秒的时间，seconds为负数时是之前，如-1为一秒前
     */
    public static Date getSecondsAgo(int seconds){
    	return addField(new Date(),Calendar.SECOND,seconds);
    }
   
    /**
     * 取得相对现在minutes分钟的时间，minutes为负数时是之前，如-20为二十分钟前
     */
    public static Date getMinutesAgo(int minutes){
    	return addField(new Date(),Calendar.MINUTE,minutes);
    }
    
    /**
     * 日期转换为多少秒前、多少分钟前、多少小时前、昨天、几月几日或多少年前
     */
    public static String formatTimeAgo(Date date) {
    	Date now=new Date();
    	// A date in the future gives a negative ls, which lands in the first branch and is clamped
    	// to "1秒前".
    	long ls=now.getTime()-date.getTime();
    	String result="";
    	long ref=0;
		if(ls<1000*60){//一分钟之内
			ref=ls/1000;
			ref=ref>0?ref:1;
			result=ref+"秒前";
		}else if(ls<1000*60){//一分钟之内
			ref=ls/1000;
			ref=ref>0?ref:1;
			result=ref+"秒前";
		}else if(ls<1000*60*45){//45分钟之内
			ref=toMinutes(ls);
			ref=ref>0?ref:1;
			result=ref+"分钟前";
		}else if(ls<1000*60*60*24){//一天之内
			ref=toHours(ls);
			ref=ref>0?ref:1;
			result=ref+"小时前";
		}else if(ls<1000*60*60*24*2){//两天之内
			result="昨天";
		}else if(ls<1000L*60*60*24*336){//336天之内
			result=formatNow(date,"M月d日");
		}else{
			// Whole years by 365-day division: 400 days gives 9,600 hours, then 400 days, then 1
			// year.
			ref=toHours(ls)/24/365;
			ref=ref>0?ref:1;
			result=ref+"年前";
		}
		return result;
    }
    
	/**
     * 方法 : formatNow 描述 : 把得到日期格式化成能用的形式，日期为null时返回空字符串
     * @param pattern 日期格式，示例：yyyy-MM-dd HH:mm:ss
     */
    public static String formatNow(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        // A new SimpleDateFormat per call, because instances keep mutable state and are not
        // thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
   
    /**
     * 描述：字符串转化为日期
     *
     * @param dateStr 输入字符串时间
     */
    public static Date parseDate(String dateStr) {
    	return parseDate(dateStr,null);
    }
    
    public static Date parseDate(String dateStr,String pattern) {
    	Date date = null;
    	try {
    		if(pattern==null|| pattern.length() ==0){
    			pattern = "yyyy-MM-dd HH:mm:ss";
    		}
    		// Unparseable input yields Date(0), the epoch, instead of null, so callers cannot tell
    		// a failure from a real epoch date.
    		date = new SimpleDateFormat(pattern).parse(dateStr);
    	} catch (ParseException e) {
    		e.printStackTrace();
    		date = new Date(0);
    	}
    	
    	return date;
    }
    
	/**
     * 取得相对现在days天的时间，days为负数时是之前，如-1为昨天
     */
    public static Date getDaysAgo(int days){
        return addField(new Date(),Calendar.DATE,days);
    }
    
    /**
     * 给date的指定字段增加数值
     * @param dateField 要增加的field 1：年，2：月，5日，12分，13秒
     */
    public static Date addField(Date date,int dateField,int addNum){
        // Calendar.getInstance uses the default time zone; add carries into larger fields, so
        // adding 1 day to Jan 31 gives Feb 1.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(dateField,addNum);
        return cal.getTime();
    }
    
   /**
     * 给date增加多少秒
     */
    public static Date addSeconds(Date date,int addNum) {
    	return addField(date,Calendar.SECOND,addNum);
    }
    
    /**
     * 给date增加多少小时
     */
    public static Date addHours(Date date,int addNum) {
    	// Calendar.HOUR is the 12-hour field, but add still shifts by whole hours, as HOUR_OF_DAY
    	// would.
    	return addField(date,Calendar.HOUR,addNum);
    }
    
}
