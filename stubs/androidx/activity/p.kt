// Stand-in for an R8-outlined suspension step of the reviews SDK, which R8 put under this AndroidX
// activity name (not an activity API): e() suspends once, letting the main thread run what is
// queued before the review form's listener is told the result.
package androidx.activity

import kotlinx.coroutines.yield

object p {
    @JvmStatic
    suspend fun e() {
        yield()
    }
}
