/*
 * Carries favorites from the older DatabaseHandler store into the DAO tables, then starts
 * SaveAllTags. Each legacy favorite is matched to the first hack whose body equals its content.
 * The matched hack is marked bookmarked with its bookmark count raised, and a FavoriteHacks row
 * with its id is inserted. SaveAllTags is started whether or not any favorites existed.
 */
package io.cynetro.lifehacks_.services;

import android.app.IntentService;
import android.content.Intent;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.database.DatabaseHandler;
import io.cynetro.lifehacks_.model.HackList;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.Collections;
import java.util.List;

public class MigrationService extends IntentService {


    public MigrationService() {
        super("MigrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            List<HackList> favHacks = new DatabaseHandler(Base.getContext()).getFavouriteHacks();
            // Favorites are processed in the reverse of the order getFavouriteHacks returns, so
            // the FavoriteHacks rows are inserted in that reversed order.
            Collections.reverse(favHacks);
            if (!favHacks.isEmpty()) {
                for (int i = 0; i < favHacks.size(); i++) {

                    // Matches on body text. limit(1) gives unique() at most one row even when
                    // several hacks share a body.
                    HacksModel hack = GetDaoSession.getInstance().getHacksDao().queryBuilder()
                            .where(HacksModelDao.Properties.Body.eq(favHacks.get(i).getContent())).limit(1).unique();

                    // A favorite whose content matches no hack body is skipped entirely.
                    if (hack != null) {
                        hack.setIsBookmarked(true);
                        hack.setBookmarks(hack.getBookmarks() + 1);
                        try {
                            GetDaoSession.getInstance().getHacksDao().update(hack);
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                        //Save to Favorite Table
                        FavoriteHacks favoriteHack = new FavoriteHacks();
                        // A hack with a null id still gets a FavoriteHacks row, just without an
                        // id.
                        if (hack.getHackId() != null) {
                            favoriteHack.setHackId(hack.getHackId());
                        }


                        try {
                            // Insert errors are only logged, and migration continues with the next
                            // favorite.
                            GetDaoSession.getInstance().getFavHacksDao().insert(favoriteHack);
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }


                    }
                }

                // Both branches start SaveAllTags and then stop, so tag saving always follows
                // migration.
                startService(new Intent(MigrationService.this, SaveAllTags.class));
                MigrationService.this.stopSelf();

            } else {
                startService(new Intent(MigrationService.this, SaveAllTags.class));
                MigrationService.this.stopSelf();
            }
        }
    }
}
