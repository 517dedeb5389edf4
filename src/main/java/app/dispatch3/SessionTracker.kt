/*
 * Holds process-wide session state and starts session tracking at most once while tracking stays
 * true. getSessionId creates a random id on the first call and returns the same one afterwards.
 * startSession sets tracking before queuing SessionTask, so repeat calls return early. Both
 * methods do nothing while CrashGuard flags this object as crashing.
 */
package app.dispatch3

import android.hardware.SensorManager
import androidx.annotation.RestrictTo
import app.safety.CrashGuard
import app.sdk.Sdk
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object SessionTracker {
    @JvmField
    val shakeTrigger = ShakeTrigger()
    @JvmField
    var sessionId : String? = null
    @JvmField
    val firstLaunch : AtomicBoolean = AtomicBoolean(true)
    @JvmField
    val inForeground = AtomicBoolean(false)
    @Volatile
    @JvmField
    var tracking = false
    @JvmField
    var sensorManager: SensorManager? = null
    @JvmField
    var sensorHelper: SensorHelper? = null


  @JvmStatic
  fun getSessionId(): String? {
    if (CrashGuard.isCrashing(SessionTracker::class.java)) {
      return null
    }
    return try {
      if (sessionId == null) {
        sessionId = UUID.randomUUID().toString()
      }
      sessionId
    } catch (e: Throwable) {
      CrashGuard.handle(e, SessionTracker::class.java)
      null
    }
  }

  // Starts tracking once; later calls return without doing anything
  fun startSession(appId: String) {
    if (CrashGuard.isCrashing(this)) {
      return
    }
    try {
      if (tracking) {
        return
      }
      tracking = true
      // The task runs on the SDK executor, so startSession returns before the session work is
      // done.
      Sdk.getExecutor().execute(SessionTask(appId, 0))
    } catch (e: Throwable) {
      CrashGuard.handle(e, this)
    }
  }

}
