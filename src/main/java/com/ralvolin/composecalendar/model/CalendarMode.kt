/*
 * Immutable picking modes: each pick returns a new mode, and isPicked tells a day cell whether to
 * fill.
 */
package com.ralvolin.composecalendar.model

import java.time.LocalDate

// What the calendar picks, and what is picked so far.
sealed class CalendarMode {
    // The first picked date, or null while nothing is picked.
    abstract val start: LocalDate?

    abstract fun pick(date: LocalDate): CalendarMode

    abstract fun isPicked(date: LocalDate): Boolean

    data class SingleDate(val date: LocalDate? = null) : CalendarMode() {
        override val start get() = date
        /**
         * Any pick replaces the earlier date.
         */
        override fun pick(date: LocalDate) = SingleDate(date)
        override fun isPicked(date: LocalDate) = date == this.date
    }

    // A first pick sets the start and the next the end; a pick before the start, or once both are
    // set, starts again.
    data class Range(override val start: LocalDate? = null, val end: LocalDate? = null) : CalendarMode() {
        /**
         * Picking the start itself again gives a one-day range, from start to start.
         */
        override fun pick(date: LocalDate) =
            if (start == null || end != null || date < start) Range(date) else Range(start, date)

        /**
         * With only start set, just that day is marked; with both set, every day in start..end is
         * marked, so 10 to 12 March marks the 10th, 11th and 12th.
         */
        override fun isPicked(date: LocalDate) = date == start || start != null && end != null && date in start..end
    }
}
