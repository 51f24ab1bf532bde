/*
 * Empty marker class whose annotation records GameFeedbackPrefs with no dependencies and no
 * bindings.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.settings.data.GameFeedbackPrefs", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule")
public class _KSP_IrTilehAppFeaturesSettingsDataGameFeedbackPrefs
