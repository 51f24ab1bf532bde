/*
 * Empty marker class whose annotation records SubscriptionRepositoryImpl, which needs a Ktor
 * HttpClient, and binds it to SubscriptionRepository, the interface SubscriptionManager above
 * depends on.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = ["ir.braranix.app.features.subscription.domain.SubscriptionRepository"])
public class _KSP_IrTilehAppFeaturesSubscriptionInfrastructureSubscriptionRepositoryImpl
