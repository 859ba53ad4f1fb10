package com.ibm.mwp.properties;

import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.aggregation.AggregatorConfig;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

/**
 * Process-wide singleton that runs file checks on a single daemon timer thread, one task per
 * listener.
 */
public final class PropertiesMonitor {
    private static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    Timer timer = null;

    Hashtable tasks = null;

    // Check interval, taken from the aggregator configuration
    private static long INTERVAL = AggregatorConfig.getDynamicPropertiesInterval();

    private final static PropertiesMonitor monitor = new PropertiesMonitor();

    public final static PropertiesMonitor getInstance() {
        return monitor;
    }

    private PropertiesMonitor() {
        // A daemon thread keeps the timer from holding the JVM open at shutdown.
        timer = new Timer(true);
        tasks = new Hashtable(2);
    }

    /**
     * Schedules a file to be periodically checked for updates. The listener is notified when the file's modification
     * time changes.
     * 
     * @param fileName
     * @param listener
     * @throws IOException
     */
    public void scheduleTask(String fileName, IFileUpdatedEventListener listener) throws IOException {
        // First check runs after one interval and then repeats
        // at that interval.
        synchronized (tasks) {
            if (!tasks.containsKey(listener)) {
                CheckFileTask task = new CheckFileTask(fileName, listener);
                timer.schedule(task, INTERVAL, INTERVAL);
                tasks.put(listener, task);
            }
        }
    }

    public void unscheduleTask(IFileUpdatedEventListener listener) {
        // Stops checking this file
        // by canceling the task.
        synchronized (tasks) {
            CheckFileTask task = (CheckFileTask) tasks.remove(listener);
            if (null != task) {
                // The task leaves the table, so the listener can be scheduled again.
                task.cancel();
            }
        }
    }
}
