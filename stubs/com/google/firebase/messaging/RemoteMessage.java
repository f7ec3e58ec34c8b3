// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message id and its data payload, made
// with the real Builder's calls.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;

    private RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private String messageId;
        private final Map<String, String> data = new HashMap<String, String>();

        /**
         * This stub ignores the destination, while Firebase's Builder keeps it in the message.
         */
        public Builder(String to) {}

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(messageId, new HashMap<String, String>(data));
        }
    }
}
