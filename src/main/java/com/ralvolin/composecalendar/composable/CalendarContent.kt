/*
 * Draws the calendar's two views: a three-column grid of the range's years, and one page of day
 * cells per month, both built from the same round Cell. A year click writes the shared date on
 * show and scrolls the pager. A day click hands the next mode to setCurrentMode.
 */
package com.ralvolin.composecalendar.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.ralvolin.composecalendar.daterange.DateRange
import com.ralvolin.composecalendar.model.CalendarContentConfig
import com.ralvolin.composecalendar.model.CalendarMode
import com.ralvolin.composecalendar.model.getColorScheme
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The height of a week's row, and of a year's cell.
internal val DaySize = 40.dp

// The range's years, each drawn by itemContent, told if it is the year on show and if it is today's.
@Composable
internal fun CalendarYearGrid(
    gridState: LazyGridState,
    range: DateRange,
    currentYear: Int,
    selectedYear: Int,
    itemContent: @Composable (year: Int, isCurrent: Boolean, isSelected: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Three years to a row, scrolled by the gridState that CalendarView opens at the year on show.
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = modifier, state = gridState) {
        // One item per element the range yields at its own step, so a byYear range gives each year
        // once.
        items(range.map { it.year }) { year -> itemContent(year, year == currentYear, year == selectedYear) }
    }
}

// The year cell: a click moves the pager to that year, at the month on show kept inside the range,
// and closes the year view.
@ExperimentalPagerApi
internal fun yearGridCallback(
    pagerState: PagerState,
    mode: CalendarMode,
    coroutineScope: CoroutineScope,
    dateRange: State<DateRange>,
    currentPagerDate: MutableState<LocalDate>,
    isPickingYear: MutableState<Boolean>,
): @Composable (year: Int, isCurrent: Boolean, isSelected: Boolean) -> Unit = { year, isCurrent, isSelected ->
    Cell(year.toString(), isPicked = isCurrent, isToday = isSelected, isPickable = true, Modifier) {
        // Keeps the month and day; withYear turns 29 February into 28 February in other years, and
        // coerceIn pulls the date into the range, so 1 March 2025 moved to 2020 becomes 1 June
        // 2020 when the range starts then.
        val date = currentPagerDate.value.withYear(year).coerceIn(dateRange.value)
        // Set at once, so the header shows the new month before the asynchronous scroll ends.
        currentPagerDate.value = date
        // scrollToPage suspends, so it runs in the remembered scope; once the page settles,
        // CalendarView's collector rewrites the date from that page.
        coroutineScope.launch { pagerState.scrollToPage(dateRange.value.pageOf(date)) }
        isPickingYear.value = false
    }
}

// Page N shows the Nth month from the range's first, in Monday-first week rows. It is built anew for
// each mode and dirty count, so that a pick redraws it.
@ExperimentalPagerApi
internal fun pagerPageContent(
    dateRange: State<DateRange>,
    contentConfig: CalendarContentConfig,
    mode: CalendarMode,
    setCurrentMode: (CalendarMode) -> Unit,
    dirty: Int,
): @Composable PagerScope.(page: Int) -> Unit = { page ->
    val month = YearMonth.from(dateRange.value.start).plusMonths(page.toLong())
    val today = LocalDate.now()
    Column {
        // Backs up to the Monday on or before the 1st: dayOfWeek runs from 1 for Monday to 7 for
        // Sunday, so 1 March 2025, a Saturday, gives 24 February.
        var monday = month.atDay(1).minusDays(month.atDay(1).dayOfWeek.value - 1L)
        // A row is drawn while its Monday is in the month, so March 2025 gets six rows from 24
        // February to 31 March, the last holding only the 31st.
        while (monday <= month.atEndOfMonth()) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (day in generateSequence(monday) { it.plusDays(1) }.take(7)) {
                    // Days of the months beside this one leave their cells empty.
                    if (YearMonth.from(day) != month) Spacer(Modifier.weight(1f))
                    else Cell(day.dayOfMonth.toString(), mode.isPicked(day), day == today, day in dateRange.value, Modifier.weight(1f)) {
                        setCurrentMode(mode.pick(day))
                    }
                }
            }
            monday = monday.plusWeeks(1)
        }
    }
}

// A day's or a year's cell: filled when picked, ringed when it is today's.
@Composable
private fun Cell(text: String, isPicked: Boolean, isToday: Boolean, isPickable: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val colors = getColorScheme()
    // The fill and the ring are separate, so today's picked day shows both, and the click is
    // ignored when isPickable is false.
    Box(
        modifier = modifier
            .height(DaySize)
            .background(if (isPicked) colors.selected else Color.Transparent, CircleShape)
            .border(1.dp, if (isToday) colors.today else Color.Transparent, CircleShape)
            .clickable(enabled = isPickable, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The disabled colour wins over the picked one; otherwise the text keeps the inherited
        // colour.
        Text(text = text, color = if (!isPickable) colors.disabled else if (isPicked) colors.onSelected else Color.Unspecified)
    }
}
