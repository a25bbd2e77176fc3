// Part of the backend stand-in: the solar-term data host's own data. Each term's date is computed
// for the asked year (the sun's ecliptic longitude reaching 285°, 300°, … 270°, Beijing time) by the
// century-constant rule, not read from a table of dates.
package standin.backend

/**
 * The 24 solar terms in calendar order (小寒 … 冬至), ids 1..24, with a short intro, origin and
 * customs text each (empty where the stand-in has none).
 */
object SolarTermData {

    private class Term(val name: String, val c: Double, val jianjie: String, val youlai: String, val xisu: String)

    /** C is the 21st-century constant of the rule day = floor(Y * 0.2422 + C) - floor(Y / 4). */
    private val terms = listOf(
        Term("小寒", 5.4055, "小寒是冬季的第五个节气，一年中最寒冷的日子从此开始。", "古人认为此时寒气积久而冷，但还没有冷到极点，所以叫小寒。", "民间有吃菜饭、喝腊八粥和探梅的习俗。"),
        Term("大寒", 20.12, "大寒是冬季最后一个节气，天气寒冷到了极点。", "寒气之逆极，所以叫大寒。", "人们除旧布新、腌制年肴，忙着准备过年。"),
        Term("立春", 3.87, "立春是二十四节气之首，意味着春季开始。", "“立”是开始的意思，“春”代表温暖和生长。", "民间有咬春、吃春饼和鞭春牛的习俗。"),
        Term("雨水", 18.73, "雨水时气温回升，降水开始增多。", "冰雪消融，降水由雪变成了雨，所以叫雨水。", "有的地方有回娘家、拉保保的习俗。"),
        Term("惊蛰", 5.63, "惊蛰时春雷始鸣，天气转暖。", "春雷惊醒了在土中冬眠的动物，所以叫惊蛰。", "民间有祭白虎、吃梨的习俗。"),
        Term("春分", 20.646, "春分这一天昼夜几乎等长，此后白天渐长。", "春分在春季九十天的正中，平分了春季。", "民间有竖蛋、吃春菜和放风筝的习俗。"),
        Term("清明", 4.81, "清明时气清景明，万物生长。", "此时万物洁净而明朗，所以叫清明。", "人们扫墓祭祖、踏青郊游、插柳。"),
        Term("谷雨", 20.1, "谷雨是春季最后一个节气，降雨明显增多。", "取“雨生百谷”之意，雨水滋润谷物生长。", "南方有采谷雨茶的习俗。"),
        Term("立夏", 5.52, "立夏标志着夏季的开始，气温明显升高。", "“夏”是大的意思，春天播种的作物此时已经长大。", "民间有称人、吃立夏蛋的习俗。"),
        Term("小满", 21.04, "小满时夏熟作物的籽粒开始饱满，但还没有成熟。", "麦类籽粒渐满而未全满，所以叫小满。", ""),
        Term("芒种", 5.678, "芒种时有芒的麦子成熟，有芒的稻子可以播种。", "“芒”指有芒的作物，“种”指播种。", "有送花神、煮青梅的习俗。"),
        Term("夏至", 21.37, "夏至这一天北半球白昼最长。", "古人认为此时阳气到了极点，所以叫夏至。", "民间有吃夏至面的习俗。"),
        Term("小暑", 7.108, "小暑时天气开始炎热，但还没有到最热。", "“暑”是炎热的意思，小暑就是小热。", "有食新、晒伏的习俗。"),
        Term("大暑", 22.83, "大暑是一年中最热的时候。", "大暑就是大热，暑热在此时达到顶点。", "有喝伏茶、晒伏姜的习俗。"),
        Term("立秋", 7.5, "立秋标志着秋季的开始。", "“秋”指禾谷成熟，此时天气由热转凉。", "民间有贴秋膘、啃秋的习俗。"),
        Term("处暑", 23.13, "处暑时炎热的天气渐渐结束。", "“处”是终止的意思，处暑就是暑气将尽。", "沿海有开渔节，有的地方放河灯。"),
        Term("白露", 7.646, "白露时天气转凉，清晨草木上有了露水。", "夜间水汽凝成白色的露珠，所以叫白露。", "有喝白露茶、酿白露米酒的习俗。"),
        Term("秋分", 23.042, "秋分这一天昼夜几乎等长，此后夜晚渐长。", "秋分在秋季九十天的正中，平分了秋季。", "有吃秋菜、送秋牛的习俗。"),
        Term("寒露", 8.318, "寒露时气温更低，露水更凉。", "露气寒冷，将要凝结，所以叫寒露。", "有登高、赏菊的习俗。"),
        Term("霜降", 23.438, "霜降是秋季最后一个节气，天气渐冷，开始有霜。", "气肃而凝，露结为霜，所以叫霜降。", "有吃柿子、赏菊的习俗。"),
        Term("立冬", 7.438, "立冬标志着冬季的开始。", "“冬”是终了的意思，收割的作物要收藏起来。", "北方有吃饺子的习俗。"),
        Term("小雪", 22.36, "小雪时气温下降，开始降雪，但雪量不大。", "天气寒冷，降水由雨变为雪，雪量还小，所以叫小雪。", "有腌腊肉、吃糍粑的习俗。"),
        Term("大雪", 7.18, "大雪时降雪增多，地面可能积雪。", "", "有进补、赏雪的习俗。"),
        Term("冬至", 21.94, "冬至这一天北半球白昼最短。", "古人认为此时阴气到了极点，阳气开始回升。", "北方吃饺子，南方吃汤圆。")
    )

    /** Years of this century where the rule is a day off, by "year/term index". */
    private val corrections = mapOf(
        "2002/14" to 1, "2008/9" to 1, "2016/12" to 1, "2019/0" to -1, "2021/23" to -1,
        "2026/3" to -1, "2082/1" to 1, "2084/5" to 1, "2089/19" to 1, "2089/20" to 1
    )

    /** The terms of the year (2001-2099), each with "jieqiid", "name" and "time" (yyyy-MM-dd). */
    fun list(year: Int): List<Map<String, Any>> = terms.indices.map { i ->
        mapOf("jieqiid" to i + 1, "name" to terms[i].name, "time" to "%04d-%02d-%02d".format(year, month(i), day(year, i)))
    }

    /** The term with the id in the year, its date as "MM.dd"; null for an unknown id. */
    fun detail(year: Int, id: Int): Map<String, Any?>? {
        val i = id - 1
        val term = terms.getOrNull(i) ?: return null
        return mapOf(
            "name" to term.name, "date" to "%02d.%02d".format(month(i), day(year, i)),
            "jianjie" to term.jianjie, "youlai" to term.youlai, "xisu" to term.xisu
        )
    }

    private fun month(i: Int) = i / 2 + 1

    /** The day of the month; before March the leap day of the year itself is not yet counted. */
    private fun day(year: Int, i: Int): Int {
        val y = year % 100
        val leapDays = if (i < 4) (y - 1) / 4 else y / 4
        return Math.floor(y * 0.2422 + terms[i].c).toInt() - leapDays + (corrections["$year/$i"] ?: 0)
    }
}
