/*
 * Robolectric tests of the date field's three states, of CalendarView's range picking through the
 * year grid, and of the plain CalendarMode, DateRange and WeekDaysMode helpers.
 */
package com.ralvolin.composecalendar

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.ralvolin.composecalendar.daterange.DateRange
import com.ralvolin.composecalendar.model.CalendarMode
import com.ralvolin.composecalendar.model.SelectedDateViewConfig
import com.ralvolin.composecalendar.model.WeekDaysMode
import com.ralvolin.composecalendar.utils.getText
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeCalendarTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Dates fall in 2025 unless a year is given.
     */
    private fun day(month: Int, day: Int, year: Int = 2025) = LocalDate.of(year, month, day)

    @Test
    fun selectedDateViewShowsLabelAndDateOrHintOrLabelInPlace() {
        val value = mutableStateOf<LocalDate?>(day(3, 5))
        val hint = mutableStateOf<String?>("Pick a day")
        // Both values are snapshot states, so each change below recomposes the view before the
        // next check.
        rule.setContent {
            SelectedDateView(value.value, label = "Birthday", hint = hint.value, config = SelectedDateViewConfig("yyyy/MM/dd"))
        }
        rule.onNodeWithText("Birthday").assertExists()
        rule.onNodeWithText("2025/03/05").assertExists()
        rule.onNodeWithText("Pick a day").assertDoesNotExist()

        // With no value, the hint takes the slot and the label is hidden.
        value.value = null
        rule.onNodeWithText("Pick a day").assertExists()
        rule.onNodeWithText("Birthday").assertDoesNotExist()
        rule.onNodeWithText("2025/03/05").assertDoesNotExist()

        hint.value = null
        // Under the label row's 16.dp, in the value slot.
        assertTrue(rule.onNodeWithText("Birthday").getUnclippedBoundsInRoot().top >= 16.dp)
    }

    @Test
    fun calendarViewPicksARangeAndMovesThroughTheYearPicker() {
        var picked: CalendarMode? = null
        rule.setContent {
            CalendarView(
                dateRange = DateRange(day(6, 1, 2020), day(12, 31, 2030)),
                initialMode = CalendarMode.Range(day(3, 10), day(3, 12)),
                onModeChange = { picked = it },
            )
        }
        // The header starts at the initial mode's start month.
        rule.onNodeWithText("March 2025").assertExists()
        // The initial range has both ends set, so 20 starts a new range, and 25, being later,
        // closes it.
        rule.onNodeWithText("20").performClick()
        rule.onNodeWithText("25").performClick()
        assertEquals(CalendarMode.Range(day(3, 20), day(3, 25)), picked)

        rule.onNodeWithText("March 2025").performClick()
        // The header reads March 2025, so the year jump gives 1 March 2027; the range's end is
        // set, so 15 starts a new one.
        rule.onNodeWithText("2027").performClick()
        rule.onNodeWithText("March 2027").assertExists()
        rule.onNodeWithText("15").performClick()
        assertEquals(CalendarMode.Range(day(3, 15, 2027)), picked)

        // March 2020 lies before the range, which starts in June; a pick before the start starts again.
        rule.onNodeWithText("March 2027").performClick()
        // 1 March 2020 is pulled to 1 June 2020, which is page 0.
        rule.onNodeWithText("2020").performClick()
        rule.onNodeWithText("June 2020").assertExists()
        rule.onNodeWithText("15").performClick()
        assertEquals(CalendarMode.Range(day(6, 15, 2020)), picked)
    }

    @Test
    fun rangeMarksItsDaysOnceBothEndsAreSet() {
        // Range(day) sets only the start, and the later pick sets the end.
        val started = CalendarMode.Range(day(3, 10))
        val range = started.pick(day(3, 12))
        // With only the start set, just the 10th is marked.
        assertEquals(listOf(false, true, false), (9..11).map { started.isPicked(day(3, it)) })
        assertEquals(listOf(false, true, true, true, false), (9..13).map { range.isPicked(day(3, it)) })
    }

    @Test
    fun yearsCoverTheSpanAndDayNamesFollowTheMode() {
        // The by-year walk starts on 1 January, so 2020 appears even though the range starts in
        // mid-June.
        assertEquals(listOf(2020, 2021, 2022), DateRange(day(6, 15, 2020), day(2, 1, 2022)).byYear().map { it.year })
        // The names come from the default locale, so these English names need an English default.
        assertEquals(listOf("M", "Mon", "Monday"), WeekDaysMode.values().map { it.getText(DayOfWeek.MONDAY) })
    }
}
