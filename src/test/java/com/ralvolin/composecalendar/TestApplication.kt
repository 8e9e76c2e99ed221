/*
 * A test Application that makes the compose rule's host activity resolvable under Robolectric.
 */
package com.ralvolin.composecalendar

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import org.robolectric.Shadows.shadowOf

// Registers the activity that createComposeRule() starts.
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The activity is added only if it is missing.
        shadowOf(packageManager).addActivityIfNotPresent(ComponentName(this, ComponentActivity::class.java))
    }
}
