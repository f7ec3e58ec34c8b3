/*
 * A greenDAO session that builds one DAO per entity from a shared config map and registers each
 * DAO under its entity class. Every config is cloned and given its own identity scope, and clear()
 * empties those scopes. Callers reach the individual DAOs through the getters.
 */
package io.cynetro.lifehacks_.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs, kept so clear() can reach each identity scope.
     */
    private final DaoConfig bannersDaoConfig;
    private final DaoConfig databaseAllTagsDaoConfig;
    private final DaoConfig favoriteHacksDaoConfig;
    private final DaoConfig hacksModelDaoConfig;
    private final DaoConfig notificationsDaoConfig;
    private final DaoConfig reportsDaoConfig;
    private final DaoConfig submittedHacksDaoConfig;
    private final DaoConfig trendingHacksIdsDaoConfig;

    private final BannersDao bannersDao;
    private final DatabaseAllTagsDao databaseAllTagsDao;
    private final FavoriteHacksDao favoriteHacksDao;
    private final HacksModelDao hacksModelDao;
    private final NotificationsDao notificationsDao;
    private final ReportsDao reportsDao;
    private final SubmittedHacksDao submittedHacksDao;
    private final TrendingHacksIdsDao trendingHacksIdsDao;

    /**
     * The map must contain an entry for every DAO class used below, or get returns null and clone
     * throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared map's config untouched, so separate sessions do not share
        // cached entities.
        bannersDaoConfig = daoConfigMap.get(BannersDao.class).clone();
        // The identity scope type decides whether loaded entities are cached by key for this
        // session.
        bannersDaoConfig.initIdentityScope(type);

        databaseAllTagsDaoConfig = daoConfigMap.get(DatabaseAllTagsDao.class).clone();
        databaseAllTagsDaoConfig.initIdentityScope(type);

        favoriteHacksDaoConfig = daoConfigMap.get(FavoriteHacksDao.class).clone();
        favoriteHacksDaoConfig.initIdentityScope(type);

        hacksModelDaoConfig = daoConfigMap.get(HacksModelDao.class).clone();
        hacksModelDaoConfig.initIdentityScope(type);

        notificationsDaoConfig = daoConfigMap.get(NotificationsDao.class).clone();
        notificationsDaoConfig.initIdentityScope(type);

        reportsDaoConfig = daoConfigMap.get(ReportsDao.class).clone();
        reportsDaoConfig.initIdentityScope(type);

        submittedHacksDaoConfig = daoConfigMap.get(SubmittedHacksDao.class).clone();
        submittedHacksDaoConfig.initIdentityScope(type);

        trendingHacksIdsDaoConfig = daoConfigMap.get(TrendingHacksIdsDao.class).clone();
        trendingHacksIdsDaoConfig.initIdentityScope(type);

        // Each DAO gets its own config plus this session, and that is how it joins the session.
        bannersDao = new BannersDao(bannersDaoConfig, this);
        databaseAllTagsDao = new DatabaseAllTagsDao(databaseAllTagsDaoConfig, this);
        favoriteHacksDao = new FavoriteHacksDao(favoriteHacksDaoConfig, this);
        hacksModelDao = new HacksModelDao(hacksModelDaoConfig, this);
        notificationsDao = new NotificationsDao(notificationsDaoConfig, this);
        reportsDao = new ReportsDao(reportsDaoConfig, this);
        submittedHacksDao = new SubmittedHacksDao(submittedHacksDaoConfig, this);
        trendingHacksIdsDao = new TrendingHacksIdsDao(trendingHacksIdsDaoConfig, this);

        // Registration maps the entity class to its DAO, so the session's generic entity methods
        // can find the right DAO.
        registerDao(Banners.class, bannersDao);
        registerDao(DatabaseAllTags.class, databaseAllTagsDao);
        registerDao(FavoriteHacks.class, favoriteHacksDao);
        registerDao(HacksModel.class, hacksModelDao);
        registerDao(Notifications.class, notificationsDao);
        registerDao(Reports.class, reportsDao);
        registerDao(SubmittedHacks.class, submittedHacksDao);
        registerDao(TrendingHacksIds.class, trendingHacksIdsDao);
    }
    
    /**
     * Emptying the scopes means later loads build new objects from the database instead of
     * returning cached ones.
     */
    public void clear() {
        bannersDaoConfig.clearIdentityScope();
        databaseAllTagsDaoConfig.clearIdentityScope();
        favoriteHacksDaoConfig.clearIdentityScope();
        hacksModelDaoConfig.clearIdentityScope();
        notificationsDaoConfig.clearIdentityScope();
        reportsDaoConfig.clearIdentityScope();
        submittedHacksDaoConfig.clearIdentityScope();
        trendingHacksIdsDaoConfig.clearIdentityScope();
    }

    /**
     * These getters return the same DAO instances for the whole life of the session.
     */
    public BannersDao getBannersDao() {
        return bannersDao;
    }

    public DatabaseAllTagsDao getDatabaseAllTagsDao() {
        return databaseAllTagsDao;
    }

    public FavoriteHacksDao getFavoriteHacksDao() {
        return favoriteHacksDao;
    }

    public HacksModelDao getHacksModelDao() {
        return hacksModelDao;
    }

    public NotificationsDao getNotificationsDao() {
        return notificationsDao;
    }

    public ReportsDao getReportsDao() {
        return reportsDao;
    }

    public SubmittedHacksDao getSubmittedHacksDao() {
        return submittedHacksDao;
    }

    public TrendingHacksIdsDao getTrendingHacksIdsDao() {
        return trendingHacksIdsDao;
    }

}
