/*
 * Records uncaught exceptions in a crash.log file in the app's private files directory, then
 * passes each one to whatever default handler was installed before. init() must run first: it
 * stores the application context that writeCrashLog needs and installs the single shared instance
 * as the default handler. Before that, writeCrashLog returns without writing.
 */
package com.common.vpn.common.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/** Default uncaught-exception handler: appends the crash to files/crash.log, then chains on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private static Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        // Captured before the replacement so uncaughtException can chain to it; when it is null
        // the crash is only logged.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeCrashLog(ex, "CrashHandler");
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /** Does nothing before init(), when there is no files dir to write to. */
    public static void writeCrashLog(Throwable ex, String tag) {
        if (context == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
            out.println("---- " + new Date() + " [" + tag + "]");
            ex.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashHandler", "cannot write crash log", e);
        }
    }
}
