package timer

/** Session time left and its full length, both in ms. */
class RemainingTime(val remaining: Long, val total: Long)
