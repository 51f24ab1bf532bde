/*
 * Builds the Koin module for PlatformModule. One PlatformModule instance is created per build, and
 * its three provider functions back single definitions for HttpClient, ChatLocalStore and
 * TokenStorage.
 */
package org.koin.ksp.generated

import io.ktor.client.HttpClient

import ir.braranix.app.core.di.PlatformModule
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.messages.domain.local.ChatLocalStore

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun PlatformModule.getModule(): Module = getIr_tileh_app_core_di_PlatformModule()

fun getIr_tileh_app_core_di_PlatformModule() = module {
	val moduleInstance = PlatformModule()
	// get() resolves TokenStorage from the same container only when the HttpClient is first
	// requested, so the order of these definitions does not matter.
	single<HttpClient>() { _ -> moduleInstance.apiClient(get()) } bind(HttpClient::class)
	single<ChatLocalStore>() { _ -> moduleInstance.chatLocalStore() } bind(ChatLocalStore::class)
	single<TokenStorage>() { _ -> moduleInstance.tokenStorage() } bind(TokenStorage::class)
}
