/*
 * Tests the per-listener check tasks of the properties monitor singleton. scheduleTask takes a
 * path under target/test-classes and a listener, and the monitor's tasks map holds one task per
 * listener. The tests run those tasks directly. A run after the file's modification time has moved
 * passes the path to the listener, and a run without a change calls nothing. unscheduleTask
 * removes the mapping, so scheduling again creates a new task.
 */
package com.ibm.mwp.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PropertiesMonitorTest {

    @Test
    public void aListenerIsToldWhenItsFileChanges() throws Exception {
        File file = new File("target/test-classes/watched.properties");
        // Written before scheduling, so the file already exists when its task is created.
        Files.write(file.toPath(), "a=1\n".getBytes());
        List<String> changed = new ArrayList<>();
        // The method reference adds each reported path to the list, so the list records every
        // call.
        IFileUpdatedEventListener listener = changed::add;

        PropertiesMonitor monitor = PropertiesMonitor.getInstance();
        monitor.scheduleTask("/watched.properties", listener);
        // The tasks map is read directly; this test shares the monitor's package.
        CheckFileTask task = (CheckFileTask) monitor.tasks.get(listener);
        // a listener has one task
        monitor.scheduleTask("/watched.properties", listener);
        assertSame(task, monitor.tasks.get(listener));

        // The first run, straight after scheduling, sees no change.
        task.run();
        assertEquals(0, changed.size());
        // Moving the time five seconds ahead makes the change visible even on file systems that
        // keep modification times only to whole seconds.
        file.setLastModified(file.lastModified() + 5000);
        task.run();
        assertEquals("/watched.properties", changed.get(0));
        monitor.unscheduleTask(listener);
        // scheduled again after unscheduling, it gets a new task
        monitor.scheduleTask("/watched.properties", listener);
        assertNotSame(task, monitor.tasks.get(listener));
        // Unscheduled, so the singleton keeps no task for this listener after the test.
        monitor.unscheduleTask(listener);
    }

    @Test
    public void aFileInAFolderWithASpaceIsWatched() throws Exception {
        // A space in the folder name must still lead the task to the file, and the listener
        // receives the path exactly as scheduled.
        File file = new File("target/test-classes/watched dir/watched.properties");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "a=1\n".getBytes());
        List<String> changed = new ArrayList<>();
        IFileUpdatedEventListener listener = changed::add;

        PropertiesMonitor monitor = PropertiesMonitor.getInstance();
        monitor.scheduleTask("/watched dir/watched.properties", listener);
        file.setLastModified(file.lastModified() + 5000);
        ((CheckFileTask) monitor.tasks.get(listener)).run();
        assertEquals("/watched dir/watched.properties", changed.get(0));
        monitor.unscheduleTask(listener);
    }
}
