/*
 * Stand-in for Anko Commons (org.jetbrains.anko.startActivity), which no registry serves (Anko
 * lived on JCenter). Written from the app's calls only.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T with each pair as an intent extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)
