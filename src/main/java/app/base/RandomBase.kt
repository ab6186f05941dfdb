package app.base

import java.util.Random

/**
 * A source of java.util.Random: subclasses give either the instance or how to create it.
 */
abstract class RandomBase {
    open val random: Random
        get() = createRandom()

    open fun createRandom(): Random = Random()
}
