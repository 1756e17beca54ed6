/*
 * Reads banners straight from the database on each call. The instance holds nothing, and
 * getBanners is static, so callers need no getInstance to use it.
 */
package com.dorbetor.wallet.manager;

import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.wallet.network.pojos.schemas.Banner_Schame;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners cached in the database by the last BANNER_LIST reply.
 */
public class BannerManager {

    private static BannerManager instance;

    private BannerManager() {
    }

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /** The cached home banners (type TYPE_NORMAL), in the order served; empty when none. */
    public static List<Banner_Schame> getBanners() {
        List<Banner_Schame> banners = new ArrayList<Banner_Schame>();
        // The type value goes in as a string, the form the selection arguments take.
        for (Object o : DbManager.query(Banner_Schame.class, "type=?", new String[]{String.valueOf(Banner_Schame.TYPE_NORMAL)})) {
            banners.add((Banner_Schame) o);
        }
        return banners;
    }
}
