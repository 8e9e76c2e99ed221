/*
 * Settings and colours for CalendarView with Material defaults, carried to the cells by static
 * composition locals that CalendarView provides.
 */
package com.ralvolin.composecalendar.model

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import java.time.format.TextStyle

// How long the week days' names are in the calendar's header.
enum class WeekDaysMode(val textStyle: TextStyle) { NARROW(TextStyle.NARROW), SHORT(TextStyle.SHORT), FULL(TextStyle.FULL) }

/**
 * Defaults to NARROW names, such as "M" for Monday in English.
 */
data class CalendarContentConfig(val weekDaysMode: WeekDaysMode = WeekDaysMode.NARROW)

data class CalendarViewConfig(val hasDividers: Boolean = true)

// today rings today's day and year; selected fills the picked days and the year on show; disabled
// is for the days out of the range.
data class CalendarViewColors(
    val dividerColor: Color,
    val dayOfWeek: Color,
    val today: Color,
    val selected: Color,
    val onSelected: Color,
    val disabled: Color,
)

object CalendarViewDefaults {
    @Composable
    fun defaultColors() = with(MaterialTheme.colorScheme) {
        // Today's ring and the picked fill share primary, and disabled is onSurface at 38%
        // opacity; reading MaterialTheme means it must be called from composition.
        CalendarViewColors(outlineVariant, onSurfaceVariant, primary, primary, onPrimary, onSurface.copy(alpha = 0.38f))
    }
}

/**
 * Has a default, so getConfig works outside a CalendarView.
 */
internal val LocalCalendarViewConfig = staticCompositionLocalOf { CalendarViewConfig() }
/**
 * Has no default, so reading the colours outside CalendarView's provider throws.
 */
internal val LocalCalendarViewColors = staticCompositionLocalOf<CalendarViewColors> { error("No CalendarViewColors provided") }

// The settings and colours of the CalendarView around the caller.
@Composable
internal fun getConfig() = LocalCalendarViewConfig.current

@Composable
internal fun getColorScheme() = LocalCalendarViewColors.current
