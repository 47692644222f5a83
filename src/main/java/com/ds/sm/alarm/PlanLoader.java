/*
 * Keeps reminder plans in SQLite through SQLiteOpenHelper. onCreate makes the plan table on first
 * open. loadPlans copies every row into a Plan object, and savePlan upserts one plan by its id.
 * Each method opens the database itself and closes the helper when done, so every call stands
 * alone.
 */
package com.ds.sm.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ds.sm.entity.Plan;

import java.util.ArrayList;

/**
 * The training reminders kept on the phone (database "plan.db", table "plan"): read all, or save
 * one (a plan with the same id is replaced). Values go in as parameters.
 */
public class PlanLoader extends SQLiteOpenHelper {

    public PlanLoader(Context context) {
        super(context, "plan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is the primary key, a second row with the same id cannot be inserted;
        // savePlan relies on this to replace the row.
        db.execSQL("CREATE TABLE plan (id TEXT PRIMARY KEY, title TEXT, time TEXT, repeat_day TEXT, status INTEGER)");
    }

    /**
     * With the version fixed at 1 this does not run; raising the version would leave the existing
     * table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Plan> loadPlans() {
        ArrayList<Plan> plans = new ArrayList<Plan>();
        // The column order here must match the indexes 0 to 4 read below.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, title, time, repeat_day, status FROM plan", null);
        try {
            while (c.moveToNext()) {
                Plan p = new Plan();
                p.setId(c.getString(0));
                p.setTitle(c.getString(1));
                p.setTime(c.getString(2));
                p.setRepeat_day(c.getString(3));
                p.setStatus(c.getInt(4));
                plans.add(p);
            }
        } finally {
            c.close();
            close();
        }
        return plans;
    }

    public void savePlan(Plan plan) {
        ContentValues v = new ContentValues();
        v.put("id", plan.getId());
        v.put("title", plan.getTitle());
        v.put("time", plan.getTime());
        v.put("repeat_day", plan.getRepeat_day());
        v.put("status", plan.getStatus());
        // CONFLICT_REPLACE removes the row with the same id and inserts the new one, so saving id
        // "5" twice leaves a single row holding the second values.
        getWritableDatabase().insertWithOnConflict("plan", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
