/*
 * Hands RandomBase the calling thread's ThreadLocalRandom whenever it asks for a Random.
 */
package app.random

import app.base.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : RandomBase() {
    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
