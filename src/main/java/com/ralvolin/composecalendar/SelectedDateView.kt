/*
 * Renders a read-only date field as three stacked parts: a label row, a row with a leading icon
 * and either the formatted date or a hint, and an underline. The displayed texts are worked out
 * from value, label and hint before any layout runs. Each part is wrapped in AnimatedVisibility
 * with fade in and out, so changes to value or highlighted crossfade instead of popping. The
 * underline switches between a 2dp highlight divider and a 1dp neutral one.
 */
package com.ralvolin.composecalendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EditCalendar
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvolin.composecalendar.model.SelectedDateViewColors
import com.ralvolin.composecalendar.model.SelectedDateViewConfig
import com.ralvolin.composecalendar.model.SelectedDateViewDefaults
import com.ralvolin.composecalendar.model.SelectedDateViewTextStyles
import com.ralvolin.composecalendar.utils.formatWithFormatter
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale

/**
 * The default leadingIcon reads colors.iconTint, so a custom colors argument also tints the
 * default icon.
 */
@Composable
fun SelectedDateView(
    value: LocalDate?,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    label: String? = null,
    hint: String? = null,
    config: SelectedDateViewConfig = SelectedDateViewDefaults.defaultConfig(),
    colors: SelectedDateViewColors = SelectedDateViewDefaults.defaultColors(),
    textStyles: SelectedDateViewTextStyles = SelectedDateViewDefaults.defaultTextStyles(),
    leadingIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.EditCalendar,
            contentDescription = "day",
            tint = colors.iconTint,
        )
    }
) {
    // The label sits above the field only once a date is chosen. Without a value, the label moves
    // down into the hint slot instead.
    val labelText = if (value != null && label != null) label else ""
    // A hint takes precedence over the label while value is null. For example, with hint "Pick"
    // and label "Date" the result is "Pick", and with a null hint it is "Date". Once a value
    // exists, hintText is empty, so the hint and the date are not shown together unless the
    // formatted date is blank.
    val hintText = if (value == null && hint != null) hint
    else if (value == null && label != null) label
    else ""
    // A new SimpleDateFormat is built on every recomposition from config.dateFormat and the
    // device's default locale. An empty string is used when there is no date, which hides the date
    // text below.
    val dateText = if (value != null) value.formatWithFormatter(SimpleDateFormat(config.dateFormat, Locale.getDefault())) else ""

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 16dp minimum height keeps the label row's space even after the label fades out, so
        // the rows below do not shift.
        Row(
            modifier = Modifier.heightIn(min = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AnimatedVisibility(
                visible = labelText.isNotBlank(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Text(text = labelText, style = textStyles.label)
            }
        }

        Row(
            modifier = Modifier
                .heightIn(min = 40.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingIcon()
            // weight(1f) gives this Box all the width left after the icon and the 8dp spacing.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                // The date and the hint share one Box aligned to CenterStart. They therefore
                // overlap in the same spot and crossfade when value changes.
                androidx.compose.animation.AnimatedVisibility(
                    modifier = Modifier.heightIn(min = 16.dp),
                    visible = dateText.isNotBlank(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Text(
                        text = dateText,
                        style = textStyles.value
                    )
                }
                androidx.compose.animation.AnimatedVisibility(
                    modifier = Modifier.heightIn(min = 16.dp),
                    visible = hintText.isNotBlank(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Text(
                        text = hintText,
                        style = textStyles.hint
                    )
                }
            }
        }
        // Both dividers are stacked in one Box with opposite visible flags. When highlighted
        // toggles, one fades out while the other fades in, and only one remains once the
        // transition ends.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            androidx.compose.animation.AnimatedVisibility(
                visible = highlighted,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Divider(
                    thickness = 2.dp,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.highlightColor
                )
            }
            androidx.compose.animation.AnimatedVisibility(
                visible = !highlighted,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Divider(
                    thickness = 1.dp,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.neutralColor
                )
            }
        }
    }
}
