/*
 * Returns the hack DAO from the DAO session; Base.getContext() must return a Global instance or
 * the cast throws ClassCastException.
 */
package io.cynetro.lifehacks_.utility;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.Global;
import io.cynetro.lifehacks_.model.HackModelDao;

public class GetDaoSession {

    public HackModelDao getHacksDao(){
        return ((Global) Base.getContext()).getDaoSession().getHackModelDao();
    }
}
