package garralin.timer;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import garralin.util.DateUtil;

/**
 * 時鐘類<BR><BR>
 * <B>Filename:</B>  AlarmClock.java<BR>
 * <B>Comment:</B>  設定每分每秒啟動的時鐘<BR><BR>
 */
public class AlarmClock {
    
    /** 任務 */
    private Timer timer = null;
    
    /** 要執行的任務 */
    private TimerTask timerTask;
    
    /** 執行年 */
    private int year;
    
    /** 執行月 */
    private int month;
    
    /** 執行日 */
    private int day;
    
    /** 執行時 */
    private int hour;
    
    /** 執行分 */
    private int minute;
    
    /** 執行秒 */
    private int second;
    
    /** 重複執行的時間間距 */
    private long period;
    
    /** 是否使用 scheduleAtFixedRate 做重複執行 */
    private boolean isRepeatedUseFixedRate = false;
    
    /** 密封不同的執行緒訪問 */
    private Lock lock = new ReentrantLock(false);
    
    /**
     * 初始化
     */
    public AlarmClock() {
        this(null, 0, 0, 0, 0, 0, 0, 0);
    }
    
    /**
     * 初始化
     * @param timerTask 要執行的任務
     */
    public AlarmClock(TimerTask timerTask) {
        this(timerTask, 0, 0, 0, 0, 0, 0, 0);
    }
    
    /**
     * 初始化
     * @param timerTask 要執行的任務
     * @param year  執行年
     * @param month 執行月
     * @param day   執行日
     * @param hour  執行時
     * @param minute 執行分
     * @param second 執行秒
     */
    public AlarmClock(TimerTask timerTask, int year, int month, int day, int hour, int minute, int second) {
        this(timerTask, year, month, day, hour, minute, second, 0);
    }
    
    /**
     * 初始化
     *@param timerTask 要執行的任務
     * @param year  執行年
     * @param month 執行月
     * @param day   執行日
     * @param hour  執行時
     * @param minute 執行分
     * @param second 執行秒
     * @param period 重複執行的時間間距
     */
    public AlarmClock(TimerTask timerTask, int year, int month, int day, int hour, int minute, int second, long period) {
        setTimerTask(timerTask);
        setYear(year);
        setMonth(month);
        setDay(day);
        setHour(hour);
        setMinute(minute);
        setSecond(second);
        setPeriod(period);
    }
    
    /**
     * 設定啟動後要執行的任務
     * @param timerTask 要執行的任務
     */
    public void setTimerTask(TimerTask timerTask) {
        this.timerTask = timerTask;
    }
    
    /**
     * 取得設定要執行的任務
     * @return 要執行的任務
     */
    public TimerTask getTimerTask() {
        return timerTask;
    }
    
    /**
     * 設定執行年
     * @param year 執行年
     */
    public void setYear(int year) {
        this.year = year;
    }
    
    /**
     * 取得設定執行年
     * @return 執行年
     */
    public int getYear() {
        return year;
    }
    
    /**
     * 設定執行月
     * @param month 執行月
     */
    public void setMonth(int month) {
        this.month = month;
    }
    
    /**
     * 取得設定執行月
     * @return 執行月
     */
    public int getMonth() {
        return month;
    }
    
    /**
     * 設定執行日
     * @param day 執行日
     */
    public void setDay(int day) {
        this.day = day;
    }
    
    /**
     * 取得設定執行日
     * @return 執行日
     */
    public int getDay() {
        return day;
    }
    
    /**
     * 設定執行時
     * @param hour 執行時
     */
    public void setHour(int hour) {
        this.hour = hour;
    }
    
    /**
     * 取得設定執行時
     * @return 執行時
     */
    public int getHour() {
        return hour;
    }
    
    /**
     * 設定執行分
     * @param minute 執行分
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }
    
    /**
     * 取得設定執行分
     * @return 執行分
     */
    public int getMinute() {
        return minute;
    }
    
    /**
     * 設定執行秒
     * @param second 執行秒
     */
    public void setSecond(int second) {
        this.second = second;
    }
    
    /**
     * 取得設定執行秒
     * @return 執行秒
     */
    public int getSecond() {
        return second;
    }
    
    /**
     * 設定重複執行的時間間距
     * @param period 重複執行的時間間距
     */
    public void setPeriod(long period) {
        this.period = period;
    }
    
    /**
     * 取得重複執行的時間間距
     * @return 重複執行的時間間距
     */
    public long getPeriod() {
        return period;
    }
    
    /**
     * 重複執行是否使用 scheduleAtFixedRate 做重複執行
     * @param isRepeatedUseFixedRate true or false
     */
    public void setRepeatedUseFixedRate(boolean isRepeatedUseFixedRate) {
        this.isRepeatedUseFixedRate = isRepeatedUseFixedRate;
    }
    
    /**
     * 重複執行是否使用 scheduleAtFixedRate 做重複執行
     * @return true or false
     */
    public boolean isRepeatedUseFixedRate() {
        return isRepeatedUseFixedRate;
    }
    
    /**
     * 開始執行
     */
    public void ON() {
        // Uses the stored fields. Timer accepts a given TimerTask instance only once, so calling
        // ON again needs a new task set through setTimerTask first.
        ON(timerTask, year, month, day, hour, minute, second, period);
    }
    
    /**
     * 開始執行
     * @param timerTask 要執行的任務
     */
    public void ON(TimerTask timerTask) {
        ON(timerTask, year, month, day, hour, minute, second, period);
    }
    
    /**
     * 開始執行
     * @param timerTask 要執行的任務
     * @param year 執行年
     * @param month 執行月
     * @param day 執行日
     * @param hour 執行時
     * @param minute 執行分
     * @param second 執行秒
     */
    public void ON(TimerTask timerTask, int year, int month, int day, int hour, int minute, int second) {
        ON(timerTask, year, month, day, hour, minute, second, period);
    }
    
    /**
     * 開始執行
     * @param timerTask 要執行的任務
     * @param year 執行年
     * @param month 執行月
     * @param day 執行日
     * @param hour 執行時
     * @param minute 執行分
     * @param second 執行秒
     * @param period 重複執行的時間間距
     */
    public void ON(TimerTask timerTask, int year, int month, int day, int hour, int minute, int second, long period) {
        lock.lock();
        try {
            // Any timer from an earlier ON is cancelled first, under the same lock, so repeated
            // calls replace the schedule instead of adding a second one.
            OFF();
            Calendar calendar = Calendar.getInstance();
            // Out-of-range fields are clamped, not rejected. A year below 1970 becomes 1970, a
            // month below 1 becomes January, and a negative day, hour, minute or second becomes 0.
            // Calendar is lenient, so day 0 rolls back to the last day of the previous month. The
            // milliseconds keep the value from getInstance.
            calendar.set(((year >= 1970) ? year : 1970) , ((month >= 1) ? month : 1)-1 , (day >= 0) ? day : 0 , (hour >= 0) ? hour : 0 , (minute >= 0) ? minute : 0 , (second >= 0) ? second : 0 );
            // The Timer thread is not a daemon, so it keeps the JVM running until OFF cancels it.
            timer = new Timer();
            // A period below 1 means run once, and Timer never sees a non-positive period, which
            // it would reject. A start time already past runs the task at once. A null task is
            // replaced by a no-op.
            if( period < 1 )
                timer.schedule( (timerTask != null) ? timerTask : new TimerTask() {public void run() {}} , calendar.getTime());
            else {
                // 設定第一次執行的時間, 検查現在時間是否已超過預定時間
                long now_time = DateUtil.getTime();
                long start_time = calendar.getTime().getTime();
                // A past start moves forward to the first whole period at or after now, keeping
                // the original phase. Example: start 10:00:00, now 10:00:25, period 10000 ms: poor
                // is 25000, so multiple is 2 with remainder 5000, rounded up to 3, and the next
                // start is 10:00:30.
                if( now_time > start_time ) {
                    long poor = now_time - start_time;
                    long multiple = poor/period;
                    if( (poor%period) != 0 )
                        multiple++;
                    calendar.setTimeInMillis( start_time + (period*multiple) );
                }
                
                // Fixed-rate keeps runs aligned to the start time. Plain schedule measures each
                // delay from the previous actual run.
                if( isRepeatedUseFixedRate )
                    timer.scheduleAtFixedRate( (timerTask != null) ? timerTask : new TimerTask() {public void run() {}} , calendar.getTime() , period);
                else
                    timer.schedule( (timerTask != null) ? timerTask : new TimerTask() {public void run() {}} , calendar.getTime() , period);
            }
        }finally {
            lock.unlock();
        }
    }
    
    /**
     * 關閉計時器
     */
    public void OFF() {
        // Does nothing when no timer is running. The field is cleared so the next ON builds a new
        // Timer.
        lock.lock();
        try {
            if( timer != null ) {
                timer.cancel();
                timer = null;
            }
        }finally {
            lock.unlock();
        }
    }
    
}
