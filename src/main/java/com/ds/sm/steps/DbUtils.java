package com.ds.sm.steps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Step database. Stands in for the LiteOrm (litesuits orm) helper the callers were written
 * against (createDb / getLiteOrm().setDebugged / getQueryByWhere / insert / update), over plain
 * SQLite: one table "step" holding StepData rows. Values always go in as parameters.
 */
public class DbUtils {
    private static final List<String> COLUMNS = Arrays.asList("today", "step", "tuisuanstep");
    private static SQLiteDatabase db;
    private static final LiteOrm liteOrm = new LiteOrm();

    /** Only the debug switch of the former ORM handle is used: it logs each statement. */
    public static class LiteOrm {
        boolean debugged;

        public void setDebugged(boolean debugged) {
            this.debugged = debugged;
        }
    }

    /** Opens (once per process) the database file of that name. */
    public static synchronized void createDb(Context context, String dbName) {
        if (db == null) {
            db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase d) {
                    d.execSQL("CREATE TABLE IF NOT EXISTS step (_id INTEGER PRIMARY KEY AUTOINCREMENT, today TEXT, step TEXT, tuisuanstep TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
    }

    public static LiteOrm getLiteOrm() {
        return liteOrm;
    }

    /** Rows whose column field equals value[0]; only StepData (the step table) is stored. */
    public static synchronized <T> List<T> getQueryByWhere(Class<T> cla, String field, String[] value) {
        if (cla != StepData.class || !COLUMNS.contains(field)) {
            throw new IllegalArgumentException(cla.getName() + "." + field);
        }
        log("query " + field + "=" + Arrays.toString(value));
        List<T> list = new ArrayList<>();
        Cursor c = db.query("step", new String[]{"_id", "today", "step", "tuisuanstep"}, field + "=?", value, null, null, "_id");
        try {
            while (c.moveToNext()) {
                StepData data = new StepData();
                data.setId(c.getLong(0));
                data.setToday(c.getString(1));
                data.setStep(c.getString(2));
                data.setTuisuanstep(c.getString(3));
                list.add(cla.cast(data));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static synchronized void insert(StepData data) {
        log("insert " + data);
        data.setId(db.insert("step", null, values(data)));
    }

    public static synchronized void update(StepData data) {
        log("update " + data);
        db.update("step", values(data), "_id=?", new String[]{String.valueOf(data.getId())});
    }

    private static ContentValues values(StepData data) {
        ContentValues values = new ContentValues();
        values.put("today", data.getToday());
        values.put("step", data.getStep());
        values.put("tuisuanstep", data.getTuisuanstep());
        return values;
    }

    private static void log(String msg) {
        if (liteOrm.debugged) {
            Log.d("DbUtils", msg);
        }
    }
}
