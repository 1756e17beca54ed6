/*
 * Two separate jobs share this class. One is a static database read of games by tag. The other is
 * an in-memory map of download records keyed by package name: setRecords points it at the download
 * service's map, and markInstalled and deleteRecord keep it in step with ApkDownService. The
 * record methods are synchronized on the single instance from getInstance.
 */
package com.dorbetor.wallet.manager;

import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The games cached by tag (from the GAME_TAGS reply) and the download record of each package, as
 * the game lists show them.
 */
public class DownloadRecordManager {

    private static DownloadRecordManager instance;

    /**
     * Starts empty, so getRecord returns null for every package until setRecords is called.
     */
    private Map<String, DownRecord_Schema> records = new HashMap<String, DownRecord_Schema>();

    private DownloadRecordManager() {
    }

    public static synchronized DownloadRecordManager getInstance() {
        if (instance == null) {
            instance = new DownloadRecordManager();
        }
        return instance;
    }

    /** The cached games of the tag, in the order served. */
    public static List<Game_Schema> getGamesByTag(int tagId) {
        List<Game_Schema> games = new ArrayList<Game_Schema>();
        for (Object o : DbManager.query(Game_Schema.class, "TagId=?", new String[]{String.valueOf(tagId)})) {
            games.add((Game_Schema) o);
        }
        return games;
    }

    /**
     * Reads the records from then on from the download service's map (package name to record),
     * which the service keeps current, so a row drawn again shows its download's state now.
     */
    public synchronized void setRecords(Map<String, DownRecord_Schema> downed) {
        // The map is held, not copied, so puts and removes made here also change the service's
        // map. A null argument becomes an empty map, so getRecord never dereferences null.
        records = downed != null ? downed : new HashMap<String, DownRecord_Schema>();
    }

    public synchronized DownRecord_Schema getRecord(String pkg) {
        return records.get(pkg);
    }

    /** A package was installed: its record's button now opens the game (state 3). */
    public synchronized void markInstalled(String pkg) {
        // The record is read from ApkDownService, not from the local map; a package with no record
        // there leaves everything unchanged.
        DownRecord_Schema record = ApkDownService.getDownApk(pkg);
        if (record != null) {
            record.setDownState(3);
            ApkDownService.saveRecord(record);
            records.put(pkg, record);
        }
    }

    /** A package was removed: it has no record any more. */
    public synchronized void deleteRecord(String pkg) {
        records.remove(pkg);
        // The entry leaves the map before the service deletes its stored record.
        ApkDownService.deleteRecord(pkg);
    }
}
