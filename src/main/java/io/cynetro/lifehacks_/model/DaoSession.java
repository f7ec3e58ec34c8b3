/*
 * A greenDAO session that creates the single HackModelDao from the shared config map and registers
 * it for HackModel entities.
 */
package io.cynetro.lifehacks_.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hackModelDaoConfig;

    private final HackModelDao hackModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning the shared config gives this session its own identity scope, so the cache set up
        // here is not shared with other sessions.
        hackModelDaoConfig = daoConfigMap.get(HackModelDao.class).clone();
        hackModelDaoConfig.initIdentityScope(type);

        hackModelDao = new HackModelDao(hackModelDaoConfig, this);

        registerDao(HackModel.class, hackModelDao);
    }
    
    /**
     * Emptying the identity scope makes later loads read entities from the database again, not
     * from cached instances.
     */
    public void clear() {
        hackModelDaoConfig.clearIdentityScope();
    }

    public HackModelDao getHackModelDao() {
        return hackModelDao;
    }

}
