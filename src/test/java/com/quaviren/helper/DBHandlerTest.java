/*
 * Checks the device store on the Robolectric context: rows are keyed by device id, status selects
 * rows, and the position table can be emptied.
 */
package com.quaviren.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaviren.model.DeviceBeanNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    private static DeviceBeanNew device(String id, String name, String status) {
        DeviceBeanNew device = new DeviceBeanNew();
        device.setDeviceId(id);
        device.setDeviceName(name);
        device.setStatus(status);
        return device;
    }

    @Test
    public void updatePositionKeepsOneRowPerDeviceAndUpdatesIt() {
        DBHandler store = new DBHandler(RuntimeEnvironment.getApplication());
        store.updatePosition(device("A", "Bus 1", "Moving"));
        store.updatePosition(device("B", "Bus 2", "Idle"));
        // Id "A" again replaces its row rather than adding one, so two rows remain and both now
        // read Idle.
        store.updatePosition(device("A", "Bus 1 renamed", "Idle"));

        assertEquals(2, store.getAllDevice().size());
        assertTrue(store.getDevices("Moving").isEmpty());
        List<DeviceBeanNew> idle = store.getDevices("Idle");
        assertEquals(2, idle.size());
        assertEquals("Bus 1 renamed", idle.get(0).getDeviceName());
        // A property never set on the stored bean comes back null, not as an empty string.
        assertEquals(null, idle.get(0).getDriver_name());
        // An unknown id yields null, not an empty bean.
        assertNull(store.getDeviceData("C"));

        store.deletePositionRow();
        assertTrue(store.getAllDevice().isEmpty());
    }
}
