package standin.backend

import org.junit.Assert.assertEquals
import org.junit.Test

class SolarTermDataTest {

    private fun date(year: Int, name: String) = SolarTermData.list(year).first { it["name"] == name }["time"]

    @Test
    fun datesFollowTheSunIncludingTheRulesExceptionYears() {
        assertEquals("2024-03-20", date(2024, "春分"))
        assertEquals("2024-12-21", date(2024, "冬至"))
        assertEquals("2023-12-22", date(2023, "冬至"))
        assertEquals("2025-02-03", date(2025, "立春"))
        // Years where the century-constant rule is a day late: the term falls just before midnight.
        assertEquals("2021-12-21", date(2021, "冬至"))
        assertEquals("2019-01-05", date(2019, "小寒"))
    }
}
