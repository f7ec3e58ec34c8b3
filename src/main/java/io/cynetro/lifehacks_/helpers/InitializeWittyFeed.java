/*
 * Holds one lazily created shared instance through getInstance, with no other members.
 */
package io.cynetro.lifehacks_.helpers;

public class InitializeWittyFeed {

    private static InitializeWittyFeed mObject=null;

    public static InitializeWittyFeed getInstance() {
        if (mObject == null) {
            mObject = new InitializeWittyFeed();
        }

        return mObject;
    }

}
