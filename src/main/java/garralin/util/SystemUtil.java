/*
 * Static helpers that report the working directory and the local host's address and name.
 */
package garralin.util;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 系統工具類<BR><BR>
 * <B>Filename:</B>  SystemUtil.java<BR>
 * <B>Comment:</B>  執行中的程式與所在機器的資訊<BR><BR>
 */
public class SystemUtil {

    /**
     * 程式啟動時的工作目錄
     * @return File 工作目錄
     */
    public static File getDir() {
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }

    public static String getHostAddress() throws UnknownHostException {
        // Both host methods resolve the local host through InetAddress and throw
        // UnknownHostException when its name cannot be resolved.
        return InetAddress.getLocalHost().getHostAddress();
    }

    public static String getHostName() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }
}
