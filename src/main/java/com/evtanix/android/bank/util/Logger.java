/*
 * Holds app-wide debug switches as static fields and wraps android.util.Log so that e, i and d
 * reach logcat only while DEBUG is true, each message wrapped as ">>msg<<". storeLog is separate:
 * it appends timestamped lines to a text file on external storage whatever DEBUG is. The debug,
 * show-analysis and inner-develop setters write their value into the "sp_log_off_on_state_info"
 * group through IfundSPConfig, the leak and block setters go through SPConfigUtil, and crash-log,
 * change-host and test-host live only in memory. Turning debug off also clears the dependent
 * switches.
 */
package com.evtanix.android.bank.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

  public class Logger {
    //swtich for logging as well as check debug
    private static boolean DEBUG = false;
    private static boolean IS_SHOW_ANALYSIS = false;//是否显示分析数据
    private static boolean INNERDEVELOP = false;
    private static boolean IS_CHECK_LEAK = false;
    private static boolean IS_CHECK_BLOCK = false;
    private static boolean SAVE_CRASH_EXCEPTION = false;
    private static boolean isChangeHost = false;
    public static final int VERSION_CODE = 87;
    public static final String VERSION_NAME = "V5.73.01";
    private static String testHost;

    private static final boolean SAVE_TO_SD = false;
    public static final boolean CHANGE_DEVELOP = false;
    /**
     * storeLog creates only this one folder with mkdir, so SAVE_LOG_PATH below has to stay
     * directly inside it.
     */
    private static final String SAVE_LOG_DIR_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/hexinbank";
    private static final String SAVE_LOG_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/hexinbank/log.txt";
    /**
     * One SimpleDateFormat is shared across threads, which is why storeLog formats inside
     * synchronized (fmt).
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat fmt = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private static final String HEXIN = ">he_xin< ";

    /**
     * Log error message
     *
     * @param tag ,e.g. class name.
     * @param msg error message.
     */
    public static void e(String tag, String msg) {
        if (isDebuggable()) {
            Log.e(tag, ">>" + msg + "<<");
        }
    }

    /**
     * Log info
     *
     * @param tag ,e.g. class name.
     * @param msg info message.
     */
    public static void i(String tag, String msg) {
        if (isDebuggable()) {
            Log.i(tag, ">>" + msg + "<<");
        }
    }

    /**
     * logger debug
     *
     * @param tag ,e.g. class name.
     * @param msg debug messatge
     */
    public static void d(String tag, String msg) {
        if (isDebuggable()) {
            // Only d adds HEXIN in front of the tag, so debug lines can be filtered by that prefix
            // while e and i keep the plain tag.
            Log.d(HEXIN + tag, ">>" + msg + "<<");
        }
    }

    /**
     * store the log information to a specific location.
     *
     * @param tag ,e.g. class name.
     * @param msg log information
     */
    public static void storeLog(String tag, String msg) {

        // When external storage is not mounted, the message is dropped with no error.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File targetDir = new File(SAVE_LOG_DIR_PATH);

            if (!targetDir.exists()) {
                // On a failed mkdir the reason goes to logcat, even with DEBUG off, and nothing is
                // written.
                if (!targetDir.mkdir()) {
                    android.util.Log.e(tag, "Failed to create directory "
                            + SAVE_LOG_DIR_PATH);
                    return;
                }
            }
            File logFile = new File(SAVE_LOG_PATH);
            if (!logFile.exists()) {
                try {
                    // A failed createNewFile is only printed; the append below still tries to open
                    // the file and reports its own failure the same way.
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // The true flag opens in append mode, so each call adds one line; the stream is
                // opened and closed on every call.
                FileOutputStream fileOutputStream = new FileOutputStream(
                        logFile, true);
                PrintWriter printWriter = new PrintWriter(fileOutputStream);
                synchronized (fmt) {
                    // Each line is the timestamp, two spaces, >>tag<<, two spaces, the message and
                    // a carriage return, followed by println's line separator.
                    printWriter.println(fmt.format(System.currentTimeMillis())
                            + "  >>" + tag + "<<  " + msg + "\r");
                }
                printWriter.flush();
                printWriter.close();
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isDebuggable() {
        return DEBUG;
    }

    public static void setDebugMode(boolean isDebug) {
        DEBUG = isDebug;
        //存放在统一的配置文件里面
        IfundSPConfig.saveValue(BankFinancingApplication.getContext(),
                "sp_key_debug_off_on",
                isDebug,
                "sp_log_off_on_state_info");
        // Turning debug off cascades: inner-develop, block and leak are set false through their
        // setters, so those false values are persisted as well, while crash saving is cleared in
        // memory only. Turning debug on leaves them as they were.
        if (!DEBUG) {
            setInnerDevelop(false);
            SAVE_CRASH_EXCEPTION = false;
            setIsCheckBlock(false);
            setIsCheckLeak(false);
        }
    }

    public static boolean isCheckLeak() {
        return IS_CHECK_LEAK;
    }

    public static void setIsCheckLeak(boolean isCheckLeak) {
        IS_CHECK_LEAK = isCheckLeak;
        // Leak and block go to a different store from debug, analysis and develop, so anything
        // reading them back has to use SPConfigUtil.
        SPConfigUtil.saveValueToSPLeak("hexin_check_leak", IS_CHECK_LEAK);
    }

    public static boolean isCheckBlock() {
        return IS_CHECK_BLOCK;
    }

    public static void setIsCheckBlock(boolean isCheckBlock) {
        IS_CHECK_BLOCK = isCheckBlock;
        SPConfigUtil.saveValueToSPLeak("hexin_check_block", IS_CHECK_BLOCK);
    }

    public static boolean isShowAnalysis() {
        return IS_SHOW_ANALYSIS;
    }

    public static void setIsShowAnalysis(boolean isShowAnalysis) {
        IS_SHOW_ANALYSIS = isShowAnalysis;
        IfundSPConfig.saveValue(BankFinancingApplication.getContext(),
                "sp_key_show_analysis_on",
                IS_SHOW_ANALYSIS,
                "sp_log_off_on_state_info");
    }

    public static boolean isInnerDevelop() {
        return INNERDEVELOP;
    }

    public static void setInnerDevelop(boolean isInnerDevelop) {
        // The emulator state is pushed to IfundHttpAdapter on every call, both when enabling and
        // disabling, before the flag itself changes.
        IfundHttpAdapter.setIsDeviceEmulator(Utils.isDeviceEmulator());
        INNERDEVELOP = isInnerDevelop;

        IfundSPConfig.saveValue(BankFinancingApplication.getContext(),
                "sp_key_develop_off_on",
                isInnerDevelop,
                "sp_log_off_on_state_info");
    }

    public static boolean isSaveCrashLog() {
        return SAVE_CRASH_EXCEPTION;
    }

    public static void setSaveCrashLog(boolean isSaveCrashLog) {
        // Held only in memory, so the value resets on each process start.
        SAVE_CRASH_EXCEPTION = isSaveCrashLog;
    }

    public static boolean isChangeHost() {
        return isChangeHost;
    }

    public static void setChangeHost(boolean isChangeHost) {
        // Like testHost, this is not persisted anywhere in the shown code.
        Logger.isChangeHost = isChangeHost;
    }

    public static String getTestHost() {
        return testHost;
    }

    public static void setTestHost(String changeHost) {
        Logger.testHost = changeHost;
    }
}
