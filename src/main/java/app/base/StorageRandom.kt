package app.base

import java.util.Random

/**
 * Random whose instance is taken from its implStorage.
 */
class StorageRandom : RandomBase() {
    private val implStorage = ImplStorage()
    /**
     * Every access goes through implStorage.get(); nothing is cached here.
     */
    override val random: Random
        get() = implStorage.get()
}
