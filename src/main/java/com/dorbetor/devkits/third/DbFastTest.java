/*
 * Activity that sets up the database layer with a shared config naming the file and schema version
 * and with two entity classes, then logs how many UserRecord rows have uid 100 and how many
 * UserRecord rows exist. Init comes first so that the count and query calls run against a
 * configured engine.
 */
package com.dorbetor.devkits.third;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dorbetor.devkits.third.db.DbManager;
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

        // The list is typed List<Object> but holds Class objects, the form init expects for entity
        // types.
        List<Object> entitylist = new ArrayList<>();
        entitylist.add(UserRecord.class);
        entitylist.add(RecordEntity.class);

        DbConfig conf = DbConfig.getInstance();
        conf.dbName = "Con_Rec.db";
        conf.version = 1;
        DbManager.getInstance().init(this, conf, entitylist);

        // The single ? placeholder pairs with the single element of the args array.
        int count = DbManager.getInstance().count(UserRecord.class, "uid = ?", new String[]{"100"});
        Log.d("DbFastTest", "count = " + count);

        int allsize = DbManager.getInstance().queryAll(UserRecord.class).size();
        Log.d("DbFastTest", "allsize = " + allsize );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
