// Stand-in for Firebase Cloud Messaging's topic API. Nothing is contacted and no message ever
// arrives: subscribeToTopic/unsubscribeFromTopic update an in-memory set of topics, log the change,
// and return an already successful task. A topic name outside [a-zA-Z0-9-_.~%]{1,900} is rejected
// with IllegalArgumentException.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<String>();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        check(topic);
        synchronized (topics) {
            topics.add(topic);
            Log.d("FirebaseMessaging", "subscribed to " + topic + "; topics now " + topics);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        check(topic);
        synchronized (topics) {
            topics.remove(topic);
            Log.d("FirebaseMessaging", "unsubscribed from " + topic + "; topics now " + topics);
        }
        return Tasks.forResult(null);
    }

    private static void check(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
    }
}
