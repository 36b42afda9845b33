/*
 * getInstance lazily creates one process-wide instance under the class lock. initialize stores the
 * IDs and installs the instance as the default uncaught-exception handler, remembering the handler
 * it replaces. Later calls only replace the IDs. uncaughtException logs with the stored IDs, then
 * chains to the remembered handler.
 */
package dortanex.tech.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Reports an uncaught exception with the publisher and cabinet IDs it was last given, then hands
 * the exception on to the handler that was installed before it.
 */
public final class UnexpectedErrorService implements Thread.UncaughtExceptionHandler {
    private static UnexpectedErrorService instance = null;
    private Thread.UncaughtExceptionHandler previousHandler;
    private String publisherId;
    private String cabinetId;

    public static synchronized UnexpectedErrorService getInstance() {
        if (instance == null) {
            instance = new UnexpectedErrorService();
        }
        return instance;
    }

    /**
     * The context is ignored; this overload only forwards the IDs.
     */
    public void initialize(Context context, String publisherId, String cabinetId) {
        initialize(publisherId, cabinetId);
    }

    public synchronized void initialize(String publisherId, String cabinetId) {
        this.publisherId = publisherId;
        this.cabinetId = cabinetId;
        // Without this check a second initialize would record this instance as its own previous
        // handler, and each exception would then loop back into uncaughtException.
        if (previousHandler == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("dortanex-errors", "Uncaught exception. publisherID: " + publisherId + ", cabinet: " + cabinetId, throwable);
        // When no handler was installed before, logging is all that happens here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
