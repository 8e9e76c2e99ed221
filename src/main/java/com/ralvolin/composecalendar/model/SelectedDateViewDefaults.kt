/*
 * Config, colours and text styles for SelectedDateView, with defaults built from the Material
 * theme.
 */
package com.ralvolin.composecalendar.model

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * dateFormat is a date pattern, such as "yyyy/MM/dd" in the tests.
 */
data class SelectedDateViewConfig(val dateFormat: String)

data class SelectedDateViewColors(val iconTint: Color, val highlightColor: Color, val neutralColor: Color)

data class SelectedDateViewTextStyles(val label: TextStyle, val value: TextStyle, val hint: TextStyle)

object SelectedDateViewDefaults {
    /**
     * Not composable, since it reads no theme, so it can be called outside composition.
     */
    fun defaultConfig() = SelectedDateViewConfig(dateFormat = "d MMMM yyyy")

    @Composable
    fun defaultColors() = SelectedDateViewColors(
        iconTint = MaterialTheme.colorScheme.primary,
        highlightColor = MaterialTheme.colorScheme.primary,
        neutralColor = MaterialTheme.colorScheme.outline,
    )

    /**
     * The label and the hint take onSurfaceVariant over the theme's type, while the value keeps
     * bodyLarge's own colour.
     */
    @Composable
    fun defaultTextStyles() = SelectedDateViewTextStyles(
        label = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
        value = MaterialTheme.typography.bodyLarge,
        hint = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
    )
}
