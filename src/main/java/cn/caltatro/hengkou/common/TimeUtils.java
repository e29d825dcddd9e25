/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and epoch milliseconds in the JVM default time zone,
 * and measures elapsed time. Each method builds its own SimpleDateFormat, so no formatter is
 * shared between calls or threads. The TIME_UNIT_* keys choose which value the getDifference
 * overloads return. The methods that parse catch the ParseException and return "", 0 or false
 * instead of throwing.
 */
package cn.caltatro.hengkou.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class TimeUtils {
	/**
	 * Keys for the type argument of getDifference; they are matched as exact strings, and any
	 * other key gives 0.
	 */
	public final static String TIME_UNIT_DAYS="days";
	public final static String TIME_UNIT_HOURS="hours";
	public final static String TIME_UNIT_MINUTES="minutes";
	public final static String TIME_UNIT_SECOND="second";
	public final static String TIME_UNIT_MILLISECOND="millisecond";
	
	
	/**
	 * Turns a past timestamp into short Chinese relative text. When Date.getDay() of the parsed
	 * time equals that of now, the elapsed milliseconds choose the text. Anything under 60,000
	 * gives 1分钟前, and so does a time in the future. For example, 150,000 gives 150000/60000 = 2,
	 * so 2分钟前, and 7,200,000 gives 2小时前. Otherwise the text is getMonth()+1, because getMonth is
	 * zero-based, then 月, then the day of the month and 日. An unreadable time returns "".
	 */
	@SuppressWarnings("deprecation")
	public static String getDatebefore(String time){
		String r = "";
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date old;
		try {
			old = myFormatter.parse(time);
			if(old.getDay()==(new Date().getDay())){
				long result = System.currentTimeMillis()-old.getTime();
				if(result < 60 * 1000){
					r = "1分钟前";
				}else if(result >= 60 * 1000 && result < 60 * 60 * 1000){
					long minutes = result/(60 * 1000);
					r = minutes + "分钟前";
				}else if(result >= 60 * 60 * 1000&&result < 60 * 60 * 24 * 1000){
					long hours = result/(60 * 60 * 1000);
					r = hours + "小时前";
				}else if(result >= 60 * 60 * 24 * 1000){
					r = (old.getMonth()+1)+"月"+old.getDate()+"日";
				}
			}else{
				r = (old.getMonth()+1)+"月"+old.getDate()+"日";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	/**
	 * Parses the text and formats it again with the same pattern. Parsing is lenient by default,
	 * so out-of-range fields roll over: a minute of 60 comes back as 00 of the next hour. Text
	 * that can't be read returns "".
	 */
	public static String transform(String from){  
        String to = "";  
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
          
        Calendar nowCal = Calendar.getInstance();  
          
        TimeZone localZone = nowCal.getTimeZone();   
          
        // The given time is read and written back in the device's own zone; one that can't be
        // read gives "".
        simple.setTimeZone(localZone);  
          
        Date fromDate = new Date();  
          
        try {  
            fromDate = simple.parse(from);
            to = simple.format(fromDate);         
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return to;  
    }  
	
	/**
	 * The returned hours and minutes are what is left after the larger units are taken out, while
	 * seconds and milliseconds are totals. For example, 90,061,000 ms gives days 1, hours
	 * (90,061,000−86,400,000)/3,600,000 = 1, minutes 61,000/60,000 = 1, and seconds 90,061.
	 */
	public static Long getDifference(String oldDate, String newDate,
			String type) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		HashMap<String, Long> timeMap = null;
		try {
			d1 = df.parse(newDate);
			d2 = df.parse(oldDate);
			long millisecond = d1.getTime() - d2.getTime();
			long second = millisecond / 1000;
			long days = millisecond / (1000 * 60 * 60 * 24);
			long hours = (millisecond - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (millisecond - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			timeMap = new HashMap<String, Long>();
			timeMap.put(TIME_UNIT_MILLISECOND, millisecond);
			timeMap.put(TIME_UNIT_SECOND, second);
			timeMap.put(TIME_UNIT_MINUTES, minutes);
			timeMap.put(TIME_UNIT_HOURS, hours);
			timeMap.put(TIME_UNIT_DAYS, days);
		} catch (Exception e) {
		}
		return timeMap != null && timeMap.containsKey(type) ? timeMap.get(type)
				: 0;
	}
	
	public static boolean isThreeDayAgo(String time){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d=null;
		try {
			d = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (d == null) {
			return false;
		}
		// The difference is positive when time lies in the past, so the result is true for at least
		// 3 whole days ago; a time that can't be read is not.
		long day=(System.currentTimeMillis()-d.getTime())/(1000*60*60*24);
		if(day >= 3){
			return true;
		}else{
			return false;
		}
	}
	
	public static String getXDayAgoDate(int x){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The 1000L makes the product a long, so a large x does not overflow int; a negative x
		// gives a time in the future.
		Date d=new Date(System.currentTimeMillis()-x*1000L*60*60*24);
		return df.format(d);
	}
	
	public static String getXHourAgoDate(int x){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d=new Date(System.currentTimeMillis()-x*1000L*60*60);
		return df.format(d);
	}
	
	public static String getXMinutes(int x){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d=new Date(System.currentTimeMillis()-x*1000L*60);
		return df.format(d);
	}
	
	/**
	 * Elapsed time from oldDate until now. Each unit is a truncated total, and the clock is read
	 * again for each unit. A parse failure returns 0.
	 */
	public static long getDifference(String oldDate,String type) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1=null;
		try {
			d1 = df.parse(oldDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (d1 == null) {
			return 0;
		}
		HashMap<String, Long> timeMap = new HashMap<String, Long>();
		timeMap.put(TIME_UNIT_MILLISECOND, System.currentTimeMillis()-d1.getTime());
		timeMap.put(TIME_UNIT_SECOND, (System.currentTimeMillis()-d1.getTime())/1000);
		timeMap.put(TIME_UNIT_MINUTES, (System.currentTimeMillis()-d1.getTime())/1000/60);
		timeMap.put(TIME_UNIT_HOURS, (System.currentTimeMillis()-d1.getTime())/1000/60/60);
		timeMap.put(TIME_UNIT_DAYS, (System.currentTimeMillis()-d1.getTime())/1000/60/60/24);
		return timeMap != null && timeMap.containsKey(type) ? timeMap.get(type)
				: 0;
	}
	
	/**
	 * Every unit here is a truncated total rather than a remainder. For example, 90,061,000 ms
	 * gives minutes 1501, hours 25 and days 1.
	 */
	public static long getDifference(long oldTime,long newTime,String type) {
		HashMap<String, Long> timeMap = new HashMap<String, Long>();
		timeMap.put(TIME_UNIT_MILLISECOND, newTime-oldTime);
		timeMap.put(TIME_UNIT_SECOND, (newTime-oldTime)/1000);
		timeMap.put(TIME_UNIT_MINUTES, (newTime-oldTime)/1000/60);
		timeMap.put(TIME_UNIT_HOURS, (newTime-oldTime)/1000/60/60);
		timeMap.put(TIME_UNIT_DAYS, (newTime-oldTime)/1000/60/60/24);
		return timeMap != null && timeMap.containsKey(type) ? timeMap.get(type)
				: 0;
	}

	public static String getCurrentTime() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(System.currentTimeMillis());
		return df.format(d);
	}

	/**
	 * Uses the default time zone; for the same ms it gives the same text as getTime, and
	 * getCurrentTime() does the same with the current clock.
	 */
	public static String getCurrentTime(long ms) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(ms);
		return df.format(d);
	}
	
	public static String getTime(long ms){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d=new Date(ms);
		return df.format(d);
	}
	
	

}
