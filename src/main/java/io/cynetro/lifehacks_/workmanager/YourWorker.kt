package io.cynetro.lifehacks_.workmanager

import androidx.work.Worker

class YourWorker : Worker() {
    /**
     * Always reports success, so WorkManager never retries this work.
     */
    override fun doWork(): Result {
        reallyMassiveHeavyLongPLayingWork()
        return Result.SUCCESS
    }

    private fun reallyMassiveHeavyLongPLayingWork() {
        // Placeholder; no work is done yet
    }
}
