package app.battery.util.base.model

/**
 * One reading of the system's battery broadcast: [level] in percent, [health] the BatteryManager
 * health constant (2 good, 7 cold), [voltage] like "3.85V", [temperature] in °C like "30.5".
 */
class BatteryInfo(
    val level: Int,
    val health: Int,
    val voltage: String?,
    val temperature: String?
)
