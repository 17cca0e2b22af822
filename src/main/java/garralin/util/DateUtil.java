package garralin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 取得系統時間<BR>
 * &nbsp;&nbsp;java.util.Calendar 能取得年,月,日,小時,分鍾,秒,毫秒,..等<BR>
 * &nbsp;&nbsp;<BR>
 * &nbsp;&nbsp;格式可以這樣寫 <BR>
 * &nbsp;&nbsp;1.年月日 yyyy-MM-dd<BR>
 * &nbsp;&nbsp;2.年月日時分秒 yyyy-MM-dd hh:mm:ss<BR>
 * &nbsp;&nbsp;3.月日時分秒 MM-dd hh:mm:ss<BR>
 * &nbsp;&nbsp;4.日時分秒 dd hh:mm:ss<BR>
 * &nbsp;&nbsp;5.會依AM,PM取得目前時間<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;AM 會變元件中文名稱為 上午<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;例 1.yyyy-MM-dd , a hh:mm:ss<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2006-01-01 , AM 08:30:30<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2006-01-01 , 上午 08:30:30<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2. yyyy-MM-dd , a hh:mm:ss<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2006-01-01 , PM 08:30:30<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2006-01-01 , 下午 08:30:30<BR>
 * <B>Filename:</B>  DateUtil.java<BR>
 */
public class DateUtil {
    
    /**
     * 取得現在日期
     * @return String yyyyMMdd
     */
    public static String getNowDate() {
        return dateFormat( Calendar.getInstance().getTime() , "yyyyMMdd" );
    }

    /**
     * 取得現在時間
     * @return String HH:mm:ss
     */
    public static String getNowTime() {
        return dateFormat( Calendar.getInstance().getTime() , "HH:mm:ss" );
    }

    /**
     * 取得現在日期及時間
     * @return String yyyy-MM-dd, a hh:mm:ss
     */
    public static String getNow() {
        // Lowercase hh is the 12-hour clock paired with the a marker, unlike HH in getNowTime. The
        // marker text follows the default locale.
        return dateFormat( Calendar.getInstance().getTime() , "yyyy-MM-dd, a hh:mm:ss" );
    }
    
    /**
     * 取得現在日期及時間
     * @param format 格式化
     * @return 経達式指定的格式
     */
    public static String getNow(String format) {
        return dateFormat( Calendar.getInstance().getTime() ,format );
    }
    
    /**
     * 取得現在日期及時間
     * @param format 格式化
     * @param locale Locale
     * @return 経達式指定的格式
     */
    public static String getNow(String format , Locale locale) {
        return dateFormat( Calendar.getInstance().getTime() ,format ,locale );
    }
    
    /**
     * 將指定日期(yyyyMMdd)轉換成特定格式中的民國年
     * <BR>例如 原值 20070322 format "yyyyMMdd"
     * <BR>    轉換後值為   960322
     * @param value 原值
     * @param format 格式
     * @return String 回傳yyyy(轉換完後的民國年)yyyy後為轉換前值剩餘部分
     */
    public static String changeYear(String value , String format) {
        // The year is read from value at the position where yyyy appears in format, so both must
        // line up. Example: 20070322 with yyyyMMdd gives 2007-1911 = 96 followed by 0322, so
        // 960322. Years before 1912 give 0 or a negative number. A format without yyyy makes index
        // -1, and substring then throws.
        int index = format.indexOf("yyyy");
        return value.substring(0 , index) + (Integer.parseInt(value.substring(index , index+4))-1911) + value.substring(index+4);
    }
    
    /**
     * 取得體整後的日期
     * @param moveDay 整體天數
     * @return 格式(yyyyMMdd)
     */
    public static String moveCalendar(int moveDay) {
        return moveCalendar(moveDay, "yyyyMMdd");
    }
    
    /**
     * 取得體整後指定格式的日期
     * @param moveDay 整體天數
     * @param format 格式
     * @return String 指定的格式
     */
    public static String moveCalendar(int moveDay, String format) {
        return moveCalendar(moveDay, format, Locale.getDefault());
    }
    
    /**
     * 取得體整後指定格式及語系的日期
     * @param moveDay 整體天數
     * @param format 格式
     * @param locale Locale
     * @return String 指定的格式及語系
     */
    public static String moveCalendar(int moveDay, String format, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 1 is added to match the 1-based month the overload
        // expects.
        return moveCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH), moveDay, format, locale);
    }
    
    /**
     * 取得體整後的年
     * @param moveDay 整體天數
     * @return 格式(yyyy)
     */
    public static String getMoveCalendarYear(int moveDay) {
        return moveCalendar(moveDay, "yyyy");
    }
    
    /**
     * 取得體整後的月
     * @param moveDay 整體天數
     * @return 格式(MM)
     */
    public static String getMoveCalendarMonth(int moveDay) {
        return moveCalendar(moveDay, "MM");
    }
    
    /**
     * 取得體整後的日
     * @param moveDay 整體天數
     * @return 格式(dd)
     */
    public static String getMoveCalendarDay(int moveDay) {
        return moveCalendar(moveDay, "dd");
    }
    
    /**
     * 取得指定日期體整後日期
     * @param date 指定日期
     * @param moveDay 整體天數
     * @return 格式(yyyyMMdd)
     */
    public static String moveCalendar(String date , int moveDay) {
        return moveCalendar(date, moveDay, "yyyyMMdd");
    }
    
    /**
     * 取得指定日期體整後指定格式的日期
     * @param date 指定日期
     * @param moveDay 整體天數
     * @param format 格式
     * @return String 指定的格式
     */
    public static String moveCalendar(String date , int moveDay, String format) {
        return moveCalendar(date, moveDay, format, Locale.getDefault());
    }
    
    /**
     * 取得指定日期體整後指定格式及語系的日期
     * @param date 指定日期
     * @param moveDay 整體天數
     * @param format 格式
     * @param locale Locale
     * @return String 指定的格式及語系
     */
    public static String moveCalendar(String date, int moveDay, String format, Locale locale) {
        // date must start with yyyyMMdd, and only its first 8 characters are read.
        return moveCalendar(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6, 8)), moveDay, format, locale);
    }
    
    /**
     * 取得指定日期體整後的年
     * @param date 指定日期
     * @param moveDay 整體天數
     * @return 格式(yyyy)
     */
    public static String getMoveCalendarYear(String date , int moveDay) {
        return moveCalendar(date, moveDay, "yyyy");
    }
    
    /**
     * 取得指定日期體整後的月
     * @param date 指定日期
     * @param moveDay 整體天數
     * @return 格式(MM)
     */
    public static String getMoveCalendarMonth(String date , int moveDay) {
        return moveCalendar(date, moveDay, "MM");
    }
    
    /**
     * 取得指定日期體整後的日
     * @param date 指定日期
     * @param moveDay 整體天數
     * @return 格式(dd)
     */
    public static String getMoveCalendarDay(String date , int moveDay) {
        return moveCalendar(date, moveDay, "dd");
    }
    
    /**
     * 取得體整後的日期
     * @param year 年
     * @param month 月
     * @param day 日
     * @param moveDay 整體天數
     * @return 格式(yyyyMMdd)
     */
    public static String moveCalendar(int year , int month , int day , int moveDay) {
        return moveCalendar(year, month, day, moveDay, "yyyyMMdd");
    }
    
    /**
     * 取得體整後指定格式的日期
     * @param year 年
     * @param month 月
     * @param day 日
     * @param moveDay 整體天數
     * @param format 格式
     * @return String 指定的格式
     */
    public static String moveCalendar(int year , int month , int day , int moveDay, String format) {
        return moveCalendar(year, month, day, moveDay, format, Locale.getDefault());
    }
    
    /**
     * 取得體整後指定格式及語系的日期
     * @param year 年
     * @param month 月
     * @param day 日
     * @param moveDay 整體天數
     * @param format 格式
     * @param locale Locale
     * @return String 指定的格式及語系
     */
    public static String moveCalendar(int year , int month , int day , int moveDay, String format, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        // set keeps the current time of day, and month is converted to zero-based. A lenient
        // Calendar also normalizes an out-of-range day.
        calendar.set(year , month-1 , day);
        // A DAY_OF_YEAR beyond the year's range rolls over. Example: 2006-12-31 is day 365, and
        // adding 1 gives 366, which becomes 2007-01-01. A negative moveDay moves back the same
        // way.
        calendar.set(Calendar.DAY_OF_YEAR , calendar.get(Calendar.DAY_OF_YEAR)+moveDay);
        return dateFormat(calendar.getTime() , format , locale );
    }
    
    /**
     * 取得體整後的年
     * @param year 年
     * @param month 月
     * @param day 日
     * @param moveDay 整體天數
     * @return 格式(yyyy)
     */
    public static String getMoveCalendarYear(int year , int month , int day , int moveDay) {
        return moveCalendar(year, month, day, moveDay, "yyyy");
    }
    
    /**
     * 取得體整後的月
     * @param year 年
     * @param month 月
     * @param day 日
     * @param moveDay 整體天數
     * @return 格式(MM)
     */
    public static String getMoveCalendarMonth(int year , int month , int day , int moveDay) {
        return moveCalendar(year, month, day, moveDay, "MM");
    }
    
    /**
     * 取得體整後的日
     * @param year 年
     * @param month 月
     * @param day 日
     * @param moveDay 整體天數
     * @return 格式(dd)
     */
    public static String getMoveCalendarDay(int year , int month , int day , int moveDay) {
        return moveCalendar(year, month, day, moveDay, "dd");
    }
    
    /**
     * 取得現在日期及時間
     * @return Calendar
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }
    
    /**
     * 取得現在日期及時間
     * @return Date
     */
    public static Date getDate() {
        return Calendar.getInstance().getTime();
    }
    
    /**
     * 判斷是否為日期能以正規運算式簡單做出，但屬於複雜度較高運算式。此直接以 SimpleDateFormat 測試，當有問題時回傳 false 例外訊息代表
     * @param date 日期字串
     * @param format 格式
     * @return boolean 真(true) or 偽(false)
     */
    public static boolean isDate(String date , String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Without leniency, 20070230 is rejected instead of rolling into March. parse needs
            // only a leading match, so trailing characters after a valid date still return true.
            sdf.setLenient(false); // 不允許寬鬆解析
            sdf.parse(date);
            return true;
        }catch( Exception e ) {
            return false;
        }
    }
    
    /**
     * 傳回月份中的天數
     * @param year 年
     * @param mon 月
     * @return int 月份中的天數 or 0
     */
    public static int getDayOfMonth(int year , int mon) {
        if( mon == 2 ){
            // A month outside 1 to 12 returns 0. GregorianCalendar applies the Julian leap rule
            // before its 1582 cutover.
            if( (new GregorianCalendar()).isLeapYear(year) )
                return 29;
            else
                return 28;
        }
        else if( mon == 4 || mon == 6 || mon == 9 || mon == 11 )
            return 30;
        else if(
            mon == 1 || mon == 3 || mon == 5 || mon == 7 ||
            mon == 8 || mon == 10 || mon == 12
        )
            return 31;
        else
            return 0;
    }
    
    /**
     * 把該日期轉換為該月份中第幾個星期(定義星期日是該星期第一天)
     * @param year 年
     * @param mon 月
     * @param day 日
     * @param firstday 該月第一天為星期幾
     *  <br>| 輸入0或7=星期日1=星期一 .... 6=星期六
     * @return int 第幾星期
     */
    public static int getWeekOfMonth(int year , int mon , int day , int firstday) {
        // The modulo turns 7 into 0 but leaves a negative input negative.
        firstday = firstday%7;
        Calendar c = new GregorianCalendar();
        c.set(year,mon-1,1);
        // comp is the last day of the first week. DAY_OF_WEEK is 1 for Sunday, so comp is 8 minus
        // that value plus firstday. Example: a month starting on Wednesday (4) with firstday 0
        // gives comp 4, so days 1 to 4 are week 1 and days 5 to 11 are week 2.
        int comp = (7-c.get(Calendar.DAY_OF_WEEK)+1+firstday);
        int i = 1;
        if( day > comp ){
            do{
                i++;
                comp += 7;
            }while( day > comp );
        }
        
        return i;
    }
    
    /**
     * 傳回指定日期是該星期第幾天(定義星期日是該星期第一天)
     * @param date yyyyMMdd
     * @return int 星期幾 0=星期日 ... 6=星期六
     */
    public static int DayOfWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(date.substring(0 , 4)),Integer.parseInt(date.substring(4 , 6))-1,Integer.parseInt(date.substring(6 , 8)));
        // Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK)-1;
    }
    
    /**
     * 傳回指定日期是該星期第幾天(定義星期日是該星期第一天)
     * @return int 星期幾 0=星期日 ... 6=星期六
     */
    public static int DayOfWeek(String year , String month , String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
        return calendar.get(Calendar.DAY_OF_WEEK)-1;
    }
    
    /**
     * 將指定的Calendar轉換為Date
     * @param calendar Calendar
     * @return Date 指定Calendar的Date
     */
    public static Date getDate(Calendar calendar) {
        return calendar.getTime();
    }
    
    /**
     * 傳回現在Time Data
     * @return current time
     */
    public static long getTime() {
        return getTime(Calendar.getInstance());
    }
    
    /**
     * 傳回Calendar Time Data
     * @param calendar Calendar
     * @return Calendar 的毫秒時間
     */
    public static long getTime(Calendar calendar) {
        return calendar.getTime().getTime();
    }
    
    /**
     * 計算兩個日期相差的日數
     * @param date1 日期1
     * @param date2 日期2
     * @return 兩個日期相差的日數
     */
    public static long DateSub(String date1,String date2) {
        int y1,m1,d1;
        int y2,m2,d2;
        
        y2 = Integer.parseInt(date2.substring(0 , 4));
        m2 = Integer.parseInt(date2.substring(4 , 6))-1;
        // The day is everything after position 6, not just two characters.
        d2 = Integer.parseInt(date2.substring(6));
        
        y1 = Integer.parseInt(date1.substring(0 , 4));
        m1 = Integer.parseInt(date1.substring(4 , 6))-1;
        d1 = Integer.parseInt(date1.substring(6));
        
        // Both calendars are cleared to midnight, so the time of day read by getInstance (which
        // differs between the two calls) cannot cut a day off the difference.
        Calendar ca1 = Calendar.getInstance();
        ca1.clear();
        ca1.set(y1,m1,d1);
        Date d_1 = ca1.getTime();
        Calendar ca2 = Calendar.getInstance();
        ca2.clear();
        ca2.set(y2,m2,d2);
        Date d_2 = ca2.getTime();
        
        // The result is positive when date1 is later. Example: 20070322 minus 20070320 is 2. The
        // division rounds, so a day cut short by a daylight-saving change still counts whole.
        long value = d_1.getTime() - d_2.getTime();
        long time = 24*60*60*1000;
        return Math.round((double)value/time);
    }
    
    /**
     * 取得指定的格式時間
     * @param milliseconds 指定時間milliseconds
     * @param format 時間格式
     * @return String 指定的格式
     */
    public static String dateFormat(long milliseconds, String format) {
        return dateFormat( new Date(milliseconds) , format );
    }
    
    /**
     * 取得指定的格式時間
     * @param date 指定時間
     * @param format 時間格式
     * @return String 指定的格式
     */
    public static String dateFormat(Date date, String format) {
        // A new SimpleDateFormat is built per call, since instances are not thread-safe and these
        // methods are static.
        return new SimpleDateFormat(format).format(date);
    }
    
    /**
     * 取得指定的格式時間
     * @param milliseconds 指定時間milliseconds
     * @param format 時間格式
     * @param locale Locale
     * @return String 指定的格式
     */
    public static String dateFormat(long milliseconds, String format, Locale locale) {
        return dateFormat( new Date(milliseconds) , format ,locale );
    }
    
    /**
     * 取得指定的格式時間
     * @param date 指定時間
     * @param format 時間格式
     * @param locale Locale
     * @return String 指定的格式
     */
    public static String dateFormat(Date date, String format, Locale locale) {
        return new SimpleDateFormat(format, locale).format(date);
    }
    
}
