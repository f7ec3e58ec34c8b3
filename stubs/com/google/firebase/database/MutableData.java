// Stand-in for the Realtime Database's MutableData: the value at one location that a transaction's
// doTransaction reads and replaces; getValue converts as DataSnapshot does.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return new DataSnapshot(null, value).getValue(valueType);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.normalize(value);
    }
}
