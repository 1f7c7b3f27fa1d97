/*
 * Gives BaseRandom the calling thread's ThreadLocalRandom on every request.
 */
package random

import randombase.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : BaseRandom() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
