// Stand-in for the two koin-compose members that voyager-koin 1.1.0-beta02's inline koinScreenModel
// calls: that build was made against an older koin-compose, and Koin 4.2 (which App.kt needs) no
// longer has them. It only keeps the caller's parameters definition across recompositions.
@file:JvmName("StableHoldersKt")

package org.koin.compose.stable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import org.koin.core.parameter.ParametersDefinition

/** Holds a parameters definition so that Compose treats it as stable. */
@Stable
class StableParametersDefinition(val parametersDefinition: ParametersDefinition?)

@Composable
fun rememberStableParametersDefinition(parametersDefinition: ParametersDefinition?): StableParametersDefinition =
    remember { StableParametersDefinition(parametersDefinition) }
