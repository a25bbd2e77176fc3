package app.data.common.common.model

/**
 * A delay choice of the call reminder, in seconds, and whether it is the one picked.
 */
class TimeOption(val time: Int, var selected: Boolean)
