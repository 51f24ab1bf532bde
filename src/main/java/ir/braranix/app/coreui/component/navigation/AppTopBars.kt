package ir.braranix.app.coreui.component.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty title and action slots; top-level values keep one lambda instance across recompositions.
 */
private val topBarTitle1: @Composable () -> Unit = { }
private val topBarActions1: @Composable RowScope.() -> Unit = { }

private val topBarTitle2: @Composable () -> Unit = { }
private val topBarActions2: @Composable RowScope.() -> Unit = { }

private val topBarTitle3: @Composable () -> Unit = { }
private val topBarActions3: @Composable RowScope.() -> Unit = { }
