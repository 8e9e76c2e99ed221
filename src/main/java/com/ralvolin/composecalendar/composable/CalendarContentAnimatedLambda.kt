/*
 * Draws one of two calendar bodies, chosen per call: a year grid, or a weekday header above a
 * horizontally paged month view. Every piece of state it reads (grid and pager state, current
 * pager date, year-picking flag, date range) is fixed at construction and handed on to the cell
 * builders from yearGridCallback and pagerPageContent. Both bodies get the same minHeight.
 * Dividers around them appear only when getConfig().hasDividers is true.
 */
package com.ralvolin.composecalendar.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.ralvolin.composecalendar.daterange.DateRange
import com.ralvolin.composecalendar.model.CalendarContentConfig
import com.ralvolin.composecalendar.model.CalendarMode
import com.ralvolin.composecalendar.model.getColorScheme
import com.ralvolin.composecalendar.model.getConfig
import com.ralvolin.composecalendar.utils.getText

import java.time.DayOfWeek
import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

// Animated content switching between the year grid and the month pager.
@ExperimentalPagerApi
internal class CalendarContentAnimatedLambda(
    private val gridState: LazyGridState,
    private val dateRangeByYear: DateRange,
    private val minHeight: Dp,
    private val currentPagerDate: MutableState<LocalDate>,
    private val pagerState: PagerState,
    private val mode: CalendarMode,
    private val coroutineScope: CoroutineScope,
    private val dateRange: State<DateRange>,
    private val isPickingYear: MutableState<Boolean>,
    private val totalPageCount: Int,
    private val contentConfig: CalendarContentConfig,
    private val setCurrentMode: (CalendarMode) -> Unit,
    private val dirty: Int,
) {
    /**
     * The branch follows the isYearPicker argument, not the isPickingYear state, which is only
     * passed on to the year grid callback. animatedScope is accepted but not read here.
     */
    @Composable
    operator fun invoke(animatedScope: AnimatedVisibilityScope, isYearPicker: Boolean) {
        // When true, the year grid is drawn; otherwise the weekday header and month pager are
        // drawn.
        if (isYearPicker){
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The top divider is followed by an 8dp gap, and the block at the bottom mirrors
                // this, so the grid sits between two evenly spaced lines.
                if (getConfig().hasDividers) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = getColorScheme().dividerColor
                    )
                    // This gap is 8dp here but 12dp above the month view.
                    Spacer(modifier = Modifier.size(8.dp))
                }

                // currentYear follows the pager's shown date, while selectedYear is taken from
                // LocalDate.now() on every recomposition. Both years can differ, for example 2031
                // while paging ahead in 2024.
                CalendarYearGrid(
                    gridState = gridState,
                    range = dateRangeByYear,
                    currentYear = currentPagerDate.value.year,
                    selectedYear = LocalDate.now().year,
                    itemContent = yearGridCallback(
                        pagerState = pagerState,
                        mode = mode,
                        coroutineScope = coroutineScope,
                        dateRange = dateRange,
                        currentPagerDate = currentPagerDate,
                        isPickingYear = isPickingYear
                    ),
                    modifier = Modifier.height(minHeight)
                )

                // The spacer comes before the divider here, the reverse of the top block, keeping
                // the gap on the grid side.
                if (getConfig().hasDividers) {
                    Spacer(modifier = Modifier.size(8.dp))
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = getColorScheme().dividerColor
                    )
                }
            }
        } else {
            // The month body has the same outer shape as the year body, so only the inner content
            // changes between them.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                if (getConfig().hasDividers) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = getColorScheme().dividerColor
                    )
                    // This gap is wider than the year view's 8dp.
                    Spacer(modifier = Modifier.size(12.dp))
                }

                // Week days header and month pager
                Column(
                    modifier = Modifier.height(minHeight),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The header row and the pager are separated by the parent column's 16dp
                    // spacing.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // java.time lists days MONDAY through SUNDAY, so the header always starts
                        // on Monday. Each label's weight of 1f gives all seven an equal share of
                        // the row. The text comes from contentConfig.weekDaysMode.
                        DayOfWeek.values().forEach { dayOfWeek ->
                            Text(
                                text = contentConfig.weekDaysMode.getText(dayOfWeek),
                                modifier = Modifier.weight(1f),
                                color = getColorScheme().dayOfWeek,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // The pager shows totalPageCount pages and shares pagerState with the year
                    // grid callback. Each page is built by pagerPageContent from the same
                    // dateRange, mode and config, and dirty is passed through unchanged.
                    HorizontalPager(
                        count = totalPageCount,
                        state = pagerState,
                        content = pagerPageContent(
                            dateRange = dateRange,
                            contentConfig = contentConfig,
                            mode = mode,
                            setCurrentMode = setCurrentMode,
                            dirty = dirty
                        )
                    )
                }

                // The bottom divider has no spacer before it, unlike the year view, so it sits
                // right under the pager's minHeight block.
                if (getConfig().hasDividers) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = getColorScheme().dividerColor
                    )
                }
            }
        }
    }
}
