/*
 * Same startup check as the activity one package up: configure the shared DbConfig, register
 * UserRecord and RecordEntity, then log a filtered count and a full-table size. Living in the db
 * package, it reaches DbManager without an import.
 */
package com.dorbetor.devkits.third.db;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dorbetor.devkits.third.db.entity.RecordEntity;
import com.dorbetor.devkits.third.db.entity.UserRecord;
import com.dorbetor.devkits.third.db.config.DbConfig;
import com.dorbetor.haloplay.R;

import java.util.ArrayList;
import java.util.List;

public class DbFastTest extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<Object> entitylist = new ArrayList<>();
        entitylist.add(UserRecord.class);
        entitylist.add(RecordEntity.class);

        // The config comes from a shared getInstance, so these field writes are seen by anything
        // else holding it.
        DbConfig conf = DbConfig.getInstance();
        conf.dbName = "Con_Rec.db";
        conf.version = 1;
        DbManager.getInstance().init(this, conf, entitylist);

        int count = DbManager.getInstance().count(UserRecord.class, "uid = ?", new String[]{"100"});
        Log.d("DbFastTest", "count = " + count);

        // Loads every UserRecord row just to take the list size.
        int allsize = DbManager.getInstance().queryAll(UserRecord.class).size();
        Log.d("DbFastTest", "allsize = " + allsize );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
