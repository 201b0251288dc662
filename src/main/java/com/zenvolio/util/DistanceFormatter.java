/*
 * Turns a distance into a coarse label rounded down to one significant digit, in metres below 1000
 * and in kilometres below 1,000,000.
 */
package com.zenvolio.util;

/**
 * 
 * <pre>
 * 描述：距离格式化工具类
 * </pre>
 */
public final class DistanceFormatter {
	
	public static String formatDistance(double distance){
		if(distance < 100){
			return "100米以内";
		}else if(distance < 1000){
			// For example 347 rounds down to 300, giving "300米以内"; 2,500 becomes 2.5 and then 2,
			// giving "2公里以内".
			return roundDistance(distance) + "米以内";
		}else if(distance < 1000*1000){
			return roundDistance(distance/1000) + "公里以内";
		}else{
			return "千里之外";
		}
	}
	
	private static int roundDistance(double distance){
		int ret = 0;
		if(distance < 10){
			ret = (int)distance;
		}else if(distance < 100){
			ret = 10*(int)(distance/10);
		}else if(distance < 1000){
			ret = 100*(int)(distance/100);
		}else if(distance < 10000){
			ret = 1000*(int)(distance/1000);
		}
		return ret;
	}
}
