/*
 * Hands out greenDAO DAOs through a lazily created instance. Each getter casts the application
 * context from Base to Global and asks its DaoSession for the DAO. Nothing is cached here, and the
 * application object must be a Global.
 */
package io.cynetro.lifehacks_.utils;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.Global;
import io.cynetro.lifehacks_.database.BannersDao;
import io.cynetro.lifehacks_.database.DatabaseAllTagsDao;
import io.cynetro.lifehacks_.database.FavoriteHacksDao;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.database.NotificationsDao;
import io.cynetro.lifehacks_.database.ReportsDao;
import io.cynetro.lifehacks_.database.TrendingHacksIdsDao;

public class GetDaoSession {

    private static GetDaoSession getDaoSession = null;

    /**
     * Creation isn't synchronized; the class has no instance fields, so any instance behaves alike
     * and reaches the DAOs through the application context.
     */
    public static GetDaoSession getInstance() {
        if (getDaoSession == null) {
            getDaoSession = new GetDaoSession();
        }
        return getDaoSession;
    }

    public HacksModelDao getHacksDao() {
        // SaveToDataBase and SyncEverything use this for inserts, lookups and updates; the cast
        // throws ClassCastException if the application isn't a Global.
        return ((Global) Base.getContext()).getDaoSession().getHacksModelDao();
    }

    public FavoriteHacksDao getFavHacksDao() {
        return ((Global) Base.getContext()).getDaoSession().getFavoriteHacksDao();

    }

    public TrendingHacksIdsDao getTrendingHacksDao() {
        return ((Global) Base.getContext()).getDaoSession().getTrendingHacksIdsDao();
    }

    public NotificationsDao getNotificationsDao() {
        return ((Global) Base.getContext()).getDaoSession().getNotificationsDao();
    }

    public BannersDao getBannersDao() {
        return ((Global) Base.getContext()).getDaoSession().getBannersDao();
    }


    public DatabaseAllTagsDao getTagsDao() {
        return ((Global) Base.getContext()).getDaoSession().getDatabaseAllTagsDao();
    }

    public ReportsDao getReportsDao() {
        return ((Global) Base.getContext()).getDaoSession().getReportsDao();
    }
}
