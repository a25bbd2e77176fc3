package app.data.common.common.model

/**
 * Posted on the EventBus when the reminder's countdown is over: the timer service stops.
 */
class TimerEvent
