// Stand-in for Firebase Instance ID. The id and token are made locally at random on first use and
// kept in memory; deleteInstanceId() drops them, so the next use makes new ones. Nothing is sent.
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final SecureRandom random = new SecureRandom();
    private String id;
    private String token;

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The current token, made now if there is none. */
    public synchronized String getToken() {
        if (token == null) {
            id = randomText(8);
            token = id + ":APA91b" + randomText(105);
        }
        return token;
    }

    /** An already successful task with the current token. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        final String currentToken = getToken();
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override public String getToken() { return currentToken; }
        });
    }

    /** Forgets the id and token; never throws here. */
    public synchronized void deleteInstanceId() throws IOException {
        id = null;
        token = null;
    }

    private String randomText(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
