/*
 * Holds the calendar's state: the picked mode, a redraw counter, the year-view flag and the date
 * on show. The pager's settled page writes the date on show. A year pick writes it and scrolls the
 * pager, and a day pick goes through setCurrentMode. All of it feeds one
 * CalendarContentAnimatedLambda, which AnimatedContent calls with the year-view flag.
 */
package com.ralvolin.composecalendar

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.ralvolin.composecalendar.composable.CalendarContentAnimatedLambda
import com.ralvolin.composecalendar.composable.DaySize
import com.ralvolin.composecalendar.daterange.DateRange
import com.ralvolin.composecalendar.model.CalendarContentConfig
import com.ralvolin.composecalendar.model.CalendarMode
import com.ralvolin.composecalendar.model.CalendarViewColors
import com.ralvolin.composecalendar.model.CalendarViewConfig
import com.ralvolin.composecalendar.model.CalendarViewDefaults
import com.ralvolin.composecalendar.model.LocalCalendarViewColors
import com.ralvolin.composecalendar.model.LocalCalendarViewConfig
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** A pager of the range's months under a header that opens the year picker; each pick goes to onModeChange. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CalendarView(
    modifier: Modifier = Modifier,
    dateRange: DateRange = DateRange(LocalDate.now().minusYears(100), LocalDate.now().plusYears(100)),
    initialMode: CalendarMode = CalendarMode.SingleDate(),
    contentConfig: CalendarContentConfig = CalendarContentConfig(),
    config: CalendarViewConfig = CalendarViewConfig(),
    colors: CalendarViewColors = CalendarViewDefaults.defaultColors(),
    onModeChange: (CalendarMode) -> Unit = {},
) {
    // Read through range.value, so the long-lived page collector below sees a new dateRange
    // without restarting.
    val range = rememberUpdatedState(dateRange)
    // Remembered without a key, so a later initialMode is ignored once composed.
    val mode = remember { mutableStateOf(initialMode) }
    val dirty = remember { mutableIntStateOf(0) }
    val isPickingYear = remember { mutableStateOf(false) }
    // The first pick, or today, pulled into the range; a start in 2019 against a range from 1 June
    // 2020 shows 1 June 2020.
    val currentPagerDate = remember { mutableStateOf((initialMode.start ?: LocalDate.now()).coerceIn(dateRange)) }
    val pagerState = rememberPagerState(initialPage = dateRange.pageOf(currentPagerDate.value))
    LaunchedEffect(pagerState) {
        // Each settled page sets the date to the range's start plus that many months, so the day
        // comes from start and plusMonths clamps it: a 31 January start gives the last day of
        // February on page 1.
        snapshotFlow { pagerState.currentPage }.collect { currentPagerDate.value = range.value.start.plusMonths(it.toLong()) }
    }
    // Rebuilt on each recomposition from mode.value and dirty; June 2020 to December 2030 gives
    // 127 pages, and the year grid opens at index 5 for 2025.
    val lambda = CalendarContentAnimatedLambda(
        gridState = rememberLazyGridState(currentPagerDate.value.year - dateRange.start.year),
        dateRangeByYear = dateRange.byYear(),
        minHeight = DaySize * 7 + 36.dp, // six week rows under the week-day header
        currentPagerDate = currentPagerDate,
        pagerState = pagerState,
        mode = mode.value,
        coroutineScope = rememberCoroutineScope(),
        dateRange = range,
        isPickingYear = isPickingYear,
        totalPageCount = dateRange.pageOf(dateRange.endInclusive) + 1,
        contentConfig = contentConfig,
        setCurrentMode = {
            mode.value = it
            dirty.intValue++
            onModeChange(it)
        },
        dirty = dirty.intValue,
    )
    // Cells read their colours from LocalCalendarViewColors, which has no usable default, so the
    // content must stay inside this provider.
    CompositionLocalProvider(LocalCalendarViewConfig provides config, LocalCalendarViewColors provides colors) {
        Column(modifier = modifier) {
            // The month and year on show, in the default locale; a click flips between the month
            // pager and the year grid.
            Text(
                text = currentPagerDate.value.format(DateTimeFormatter.ofPattern("MMMM yyyy")),
                modifier = Modifier.clickable { isPickingYear.value = !isPickingYear.value }.padding(8.dp),
                fontWeight = FontWeight.SemiBold,
            )
            AnimatedContent(targetState = isPickingYear.value, label = "yearPicker") { lambda(this, it) }
        }
    }
}
