package app.base

import java.util.Random

/**
 * One Random per thread, created on the thread's first get().
 */
class ImplStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
