package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

// Launches the given intent unchanged and wraps the returned code and data.
class IntentInputContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The input intent is returned as is, so the caller's action, extras and flags reach the
     * launched activity untouched.
     */
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * A null data intent is kept as null in the result.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
