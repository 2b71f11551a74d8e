package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.scheduler.ScheduledTask;

/** A write to the SDK's database run on the task executor; the subclass writes through db (also named database). */
public abstract class DbTask extends ScheduledTask {
    public SQLiteDatabase db;
    public SQLiteDatabase database;
    public ContentValues values;

    public DbTask() {
    }

    public DbTask(ContentValues values) {
        this.values = values;
    }

    public void run() {
    }

    public void onExecute() {
    }

    @Override
    public void execute() {
        super.execute();
        SQLiteDatabase opened = DbHelper.open();
        if (opened == null) {
            return;
        }
        db = opened;
        database = opened;
        run();
        onExecute();
    }
}
