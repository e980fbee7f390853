/*
 * Stores the latest known state of each tracked device in one SQLite table, POSITION, with one row
 * per deviceId enforced by a unique constraint. Writers copy a DeviceBeanNew's fields into
 * columns; updatePosition does this as an update-then-insert upsert. Readers rebuild DeviceBeanNew
 * objects from rows by column name. Every column except the generated id is TEXT, so values such
 * as coordinates and speed travel as strings. The schema is defined only in onCreate, and
 * onUpgrade rebuilds it from scratch.
 */
package com.quaviren.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaviren.model.DeviceBeanNew;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {
    /**
     * Name of the database file this helper opens; the same name can be passed to
     * doesDatabaseExist to test for that file.
     */
    private static final String DATABASE_NAME = "quaviren";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops the table
     * and every stored position.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_POSITION = "POSITION";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. The unique deviceId column lets
        // updatePosition's INSERT OR IGNORE skip devices that already have a row. It also makes a
        // second addPosition for the same device fail.
        db.execSQL(" CREATE TABLE POSITION ( id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId TEXT unique, deviceName TEXT , deviceTime TEXT, latitude TEXT, longitude TEXT, address TEXT, deviceType TEXT, satelite TEXT, battery TEXT, gsm TEXT, status TEXT, driver_name TEXT, icon_name TEXT, last_movement TEXT, speed TEXT );");
    }

    /**
     * Inserts a new row without checking for an existing one. SQLiteDatabase.insert reports a
     * constraint failure by returning -1 rather than throwing, so a duplicate deviceId leaves the
     * old row in place and this call returns normally.
     */
    public void addPosition(DeviceBeanNew deviceBeanNew) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("deviceId", deviceBeanNew.getDeviceId());
        contentValues.put("deviceTime", deviceBeanNew.getDeviceTime());
        contentValues.put("latitude", deviceBeanNew.getLatitude());
        contentValues.put("longitude", deviceBeanNew.getLongitude());
        contentValues.put("address", deviceBeanNew.getAddress());
        contentValues.put("deviceType", deviceBeanNew.getDeviceType());
        contentValues.put("speed", deviceBeanNew.getSpeed());
        contentValues.put("deviceName", deviceBeanNew.getDeviceName());
        contentValues.put("satelite", deviceBeanNew.getSatelite());
        contentValues.put("battery", deviceBeanNew.getBattery());
        contentValues.put("gsm", deviceBeanNew.getGsm());
        contentValues.put("status", deviceBeanNew.getStatus());
        contentValues.put("driver_name", deviceBeanNew.getDriver_name());
        contentValues.put("last_movement", deviceBeanNew.getLast_movement());
        contentValues.put("icon_name", deviceBeanNew.getIcon_name());
        writableDatabase.insert(TABLE_POSITION, null, contentValues);
        // Closing ends this connection; a later getWritableDatabase or getReadableDatabase call
        // opens the database again.
        writableDatabase.close();
    }

    public List<DeviceBeanNew> getAllDevice() {
        List<DeviceBeanNew> devices = new ArrayList<>();
        // No rows gives an empty list.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM POSITION", null);
        if (cursor.moveToFirst()) {
            do {
                DeviceBeanNew deviceBeanNew = new DeviceBeanNew();
                // Columns are looked up by name, so their order in the CREATE statement does not
                // matter. The generated id column is never copied into the bean, and all fifteen
                // other columns are.
                deviceBeanNew.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
                deviceBeanNew.setDeviceTime(cursor.getString(cursor.getColumnIndex("deviceTime")));
                deviceBeanNew.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                deviceBeanNew.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                deviceBeanNew.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                deviceBeanNew.setDeviceType(cursor.getString(cursor.getColumnIndex("deviceType")));
                deviceBeanNew.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
                deviceBeanNew.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
                deviceBeanNew.setSatelite(cursor.getString(cursor.getColumnIndex("satelite")));
                deviceBeanNew.setBattery(cursor.getString(cursor.getColumnIndex("battery")));
                deviceBeanNew.setGsm(cursor.getString(cursor.getColumnIndex("gsm")));
                deviceBeanNew.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                deviceBeanNew.setDriver_name(cursor.getString(cursor.getColumnIndex("driver_name")));
                deviceBeanNew.setLast_movement(cursor.getString(cursor.getColumnIndex("last_movement")));
                deviceBeanNew.setIcon_name(cursor.getString(cursor.getColumnIndex("icon_name")));
                devices.add(deviceBeanNew);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return devices;
    }

    /**
     * Returns only the rows whose status equals the argument exactly, with the value bound as a
     * cursor parameter.
     */
    public List<DeviceBeanNew> getDevices(String status) {
        List<DeviceBeanNew> devices = new ArrayList<>();
        // String.valueOf turns a null argument into the text "null". A null status therefore
        // matches rows whose status is that four-letter text, never rows where status is NULL.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM POSITION WHERE STATUS=?", new String[]{String.valueOf(status)});
        if (cursor.moveToFirst()) {
            do {
                DeviceBeanNew deviceBeanNew = new DeviceBeanNew();
                deviceBeanNew.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
                deviceBeanNew.setDeviceTime(cursor.getString(cursor.getColumnIndex("deviceTime")));
                deviceBeanNew.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                deviceBeanNew.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                deviceBeanNew.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                deviceBeanNew.setDeviceType(cursor.getString(cursor.getColumnIndex("deviceType")));
                deviceBeanNew.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
                deviceBeanNew.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
                deviceBeanNew.setSatelite(cursor.getString(cursor.getColumnIndex("satelite")));
                deviceBeanNew.setBattery(cursor.getString(cursor.getColumnIndex("battery")));
                deviceBeanNew.setGsm(cursor.getString(cursor.getColumnIndex("gsm")));
                deviceBeanNew.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                deviceBeanNew.setDriver_name(cursor.getString(cursor.getColumnIndex("driver_name")));
                deviceBeanNew.setLast_movement(cursor.getString(cursor.getColumnIndex("last_movement")));
                deviceBeanNew.setIcon_name(cursor.getString(cursor.getColumnIndex("icon_name")));
                devices.add(deviceBeanNew);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return devices;
    }

    public void updatePosition(DeviceBeanNew deviceBeanNew) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // Upserts in two steps: the update changes an existing row, then the insert adds one
            // only when no row has this deviceId. The values are bound as they are, so a null
            // field is stored as NULL.
            writableDatabase.execSQL("UPDATE POSITION SET deviceName=?,deviceTime=?,latitude=?,longitude=?,address=?,deviceType=?,speed=?,satelite=?,battery=?,gsm=?,status=?,driver_name=?,last_movement=?,icon_name=?  WHERE deviceId=?", new Object[]{
                    deviceBeanNew.getDeviceName(),
                    deviceBeanNew.getDeviceTime(),
                    deviceBeanNew.getLatitude(),
                    deviceBeanNew.getLongitude(),
                    deviceBeanNew.getAddress(),
                    deviceBeanNew.getDeviceType(),
                    deviceBeanNew.getSpeed(),
                    deviceBeanNew.getSatelite(),
                    deviceBeanNew.getBattery(),
                    deviceBeanNew.getGsm(),
                    deviceBeanNew.getStatus(),
                    deviceBeanNew.getDriver_name(),
                    deviceBeanNew.getLast_movement(),
                    deviceBeanNew.getIcon_name(),
                    deviceBeanNew.getDeviceId()});
            // OR IGNORE turns the unique-constraint conflict on deviceId into a no-op, so this
            // statement adds a row only for a device the update above did not find. Its column
            // list puts deviceName and deviceId first, unlike the update, so the argument array
            // must keep this same order.
            writableDatabase.execSQL("INSERT OR IGNORE INTO POSITION (deviceName,deviceId,deviceTime,latitude,longitude,address,deviceType,speed,satelite,battery,gsm,status,driver_name,last_movement,icon_name) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                    deviceBeanNew.getDeviceName(),
                    deviceBeanNew.getDeviceId(),
                    deviceBeanNew.getDeviceTime(),
                    deviceBeanNew.getLatitude(),
                    deviceBeanNew.getLongitude(),
                    deviceBeanNew.getAddress(),
                    deviceBeanNew.getDeviceType(),
                    deviceBeanNew.getSpeed(),
                    deviceBeanNew.getSatelite(),
                    deviceBeanNew.getBattery(),
                    deviceBeanNew.getGsm(),
                    deviceBeanNew.getStatus(),
                    deviceBeanNew.getDriver_name(),
                    deviceBeanNew.getLast_movement(),
                    deviceBeanNew.getIcon_name()});
        } catch (SQLException e) {
            // A failure in either statement is logged and swallowed, so callers get no signal. The
            // two statements run separately, so an update that succeeded stays applied even if the
            // insert then fails.
            Log.e("Error", e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards every stored row rather than migrating it, then recreates the empty table with
        // the current schema.
        db.execSQL("DROP TABLE IF EXISTS POSITION");
        onCreate(db);
    }

    public void deletePositionRow() {
        // A null where clause deletes every row but keeps the table, so a later updatePosition or
        // addPosition fills it again.
        getReadableDatabase().delete(TABLE_POSITION, null, null);
    }

    public static boolean doesDatabaseExist(Context context, String databaseName) {
        // Only checks for the file on disk. It does not open or create the database, unlike
        // constructing a DBHandler and asking it for a database.
        return context.getDatabasePath(databaseName).exists();
    }

    public DeviceBeanNew getDeviceData(String deviceId) {
        // The projection names twelve columns and leaves out driver_name, last_movement and
        // icon_name, so those fields stay unset on the returned bean. As in getDevices, a null
        // deviceId is bound as the text "null".
        Cursor cursor = getReadableDatabase().query(TABLE_POSITION, new String[]{"deviceId", "deviceTime", "latitude", "longitude", "address", "deviceType", "speed", "deviceName", "satelite", "battery", "gsm", "status"}, "deviceId=?", new String[]{String.valueOf(deviceId)}, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            // No row has this deviceId.
            cursor.close();
            return null;
        }
        // The unique deviceId allows at most one matching row, so reading only the first row loses
        // nothing.
        DeviceBeanNew deviceBeanNew = new DeviceBeanNew();
        deviceBeanNew.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceBeanNew.setDeviceTime(cursor.getString(cursor.getColumnIndex("deviceTime")));
        deviceBeanNew.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
        deviceBeanNew.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
        deviceBeanNew.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        deviceBeanNew.setDeviceType(cursor.getString(cursor.getColumnIndex("deviceType")));
        deviceBeanNew.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
        deviceBeanNew.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
        deviceBeanNew.setSatelite(cursor.getString(cursor.getColumnIndex("satelite")));
        deviceBeanNew.setBattery(cursor.getString(cursor.getColumnIndex("battery")));
        deviceBeanNew.setGsm(cursor.getString(cursor.getColumnIndex("gsm")));
        deviceBeanNew.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        cursor.close();
        return deviceBeanNew;
    }
}
