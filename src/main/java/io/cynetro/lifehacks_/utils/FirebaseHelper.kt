/*
 * Wraps Realtime Database access: a transactional counter update for upvotes, and a one-time read
 * of the category node that returns Category objects through a callback. Both go through ref,
 * which looks up the root reference again on every access. The category callback runs only after
 * the whole snapshot has been parsed. If the read is cancelled, only an error is logged and the
 * callback is never invoked.
 */
package io.cynetro.lifehacks_.utils

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.orhanobut.logger.Logger
import io.cynetro.lifehacks_.model.Category
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.lang.kotlin.onError

object FirebaseHelper {

    val ref: DatabaseReference
        get() {
            val database = FirebaseDatabase.getInstance()
            return database.reference
        }

    fun changeUpVote(hid: String, delta: Long) {
        // Adds delta to the stored value at upvotesV3/<hid>/count in a transaction, so votes cast
        // at the same time are all counted.
        ref.child("upvotesV3").child(hid).child("count").runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                // A missing count reads as null and counts as 0, so a first vote with delta 1
                // stores 1, and a count of 5 with delta -1 becomes 4.
                currentData.setValue((currentData.getValue(Long::class.java) ?: 0L) + delta)
                return Transaction.success(currentData)
            }

            // The outcome is ignored, so callers are never told about a failed or aborted
            // transaction.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }

    fun getCategoryData(callback: (Observable<MutableList<Category>>) -> Unit) {
        val databaseReference = FirebaseDatabase.getInstance().getReference("category")
        // Keeps the category path synced in the local cache even while no listener is attached.
        databaseReference.keepSynced(true)
        // A new list is made on each call and filled by the loop below, and the callback receives
        // this same list.
        val categoryList: MutableList<Category> = mutableListOf()
        ref.child("category").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(datbaseError: DatabaseError) {
                Logger.e(datbaseError.message)
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The snapshot is already loaded, and observeOn makes the parsing in subscribe run
                // on the main thread. Because just emits one item and then completes,
                // doOnCompleted runs after the list is filled.
                Observable.just(dataSnapshot)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())!!
                    .doOnError { it.printStackTrace() }.onError { it.printStackTrace() }
                    .doOnCompleted {
                        callback(Observable.just(categoryList))
                    }
                    .subscribe({
                        for (snapshot in dataSnapshot.children) {
                            // Every field uses !!, so a child missing any of these five values
                            // throws here and the error lambda receives the error. A node with no
                            // children gives the callback an empty list.
                            val category = Category(
                                snapshot.child("category").getValue(String::class.java)!!,
                                snapshot.child("image").getValue(String::class.java)!!,
                                snapshot.child("color").getValue(String::class.java)!!,
                                snapshot.child("categoryId").getValue(String::class.java)!!,
                                snapshot.child("topic").getValue(String::class.java)!!
                            )
                            categoryList.add(category)
                            Logger.d("categoryListSize :" + categoryList.size)
                        }
                    }, { error ->
                        error.printStackTrace()
                    })
            }
        })


    }
}
