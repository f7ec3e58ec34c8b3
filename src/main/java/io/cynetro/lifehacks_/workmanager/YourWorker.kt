/*
 * Runs a private routine as WorkManager work and always returns Result.success, so the work is
 * never marked failed or retried.
 */
package io.cynetro.lifehacks_.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class YourWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        reallyMassiveHeavyLongPLayingWork()
        return Result.success()
    }

    private fun reallyMassiveHeavyLongPLayingWork() {
        // Placeholder; no work is done yet
    }
}
