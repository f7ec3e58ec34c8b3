package io.cynetro.lifehacks_;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import io.cynetro.lifehacks_.database.DaoMaster;
import io.cynetro.lifehacks_.database.DaoSession;
import io.cynetro.lifehacks_.database.DatabaseAllTags;
import io.cynetro.lifehacks_.utils.Config;

/**
 * The older versions' application class, joined under the program's MyApplication: it holds the
 * greenDAO session of the older classes, their image loader and the tag list for search.
 */
public class Global extends MultiDexApplication {

    private DaoSession daoSession;

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, Config.DB_NAME).getWritableDb()).newSession();
        }
        return daoSession;
    }

    /** Every saved tag, for the search suggestions. */
    public String[] getAllTags() {
        List<DatabaseAllTags> tags = getDaoSession().getDatabaseAllTagsDao().loadAll();
        String[] all = new String[tags.size()];
        for (int i = 0; i < all.length; i++) all[i] = tags.get(i).getTag();
        return all;
    }

    public synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(this));
        return loader;
    }
}
