/*
 * A closed range of dates that can also be walked at a fixed Period, and that maps dates to month
 * pages.
 */
package com.ralvolin.composecalendar.daterange

import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import java.time.temporal.ChronoUnit

// The dates from start to endInclusive, walked one step at a time.
class DateRange(
    override val start: LocalDate,
    override val endInclusive: LocalDate,
    private val step: Period = Period.ofDays(1),
) : ClosedRange<LocalDate>, Iterable<LocalDate> {
    /**
     * Stops at the first step past endInclusive, so a start after the end yields nothing; a byYear
     * range from 1 January 2020 to 1 February 2022 yields 2020, 2021 and 2022.
     */
    override fun iterator() = generateSequence(start) { it + step }.takeWhile { it <= endInclusive }.iterator()

    // The same span a year at a time, from 1 January, so that each of its years comes once.
    fun byYear() = DateRange(start.withDayOfYear(1), endInclusive, Period.ofYears(1))

    // The pager's page of the month that holds date: page 0 is the month of start.
    fun pageOf(date: LocalDate) = ChronoUnit.MONTHS.between(YearMonth.from(start), YearMonth.from(date)).toInt()
}
