/*
 * Empty marker class whose annotation records SubscriptionManager, which needs a
 * SubscriptionRepository and a SessionManager, with no bindings to other types.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.subscription.application.SubscriptionManager", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["repository:ir.braranix.app.features.subscription.domain.SubscriptionRepository","sessionManager:ir.braranix.app.features.auth.data.SessionManager"])
public class _KSP_IrTilehAppFeaturesSubscriptionApplicationSubscriptionManager
