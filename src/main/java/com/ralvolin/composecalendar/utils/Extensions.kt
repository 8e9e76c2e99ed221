package com.ralvolin.composecalendar.utils

import com.ralvolin.composecalendar.model.WeekDaysMode
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Date
import java.util.Locale

// The date at the start of its day, in the formatter's own time zone.
fun LocalDate.formatWithFormatter(formatter: SimpleDateFormat): String =
    formatter.format(Date.from(atStartOfDay(formatter.timeZone.toZoneId()).toInstant()))

// The day's name in the default locale, at the length that the mode names.
fun WeekDaysMode.getText(dayOfWeek: DayOfWeek): String = dayOfWeek.getDisplayName(textStyle, Locale.getDefault())
