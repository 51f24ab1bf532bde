/*
 * Checks that Koin can build every definition of the generated AppModule, giving the view models
 * that need runtime arguments sample values of the kinds their screens pass. It gathers the
 * definitions from Koin's instance registry and resolves each one inside runCatching. Each failure
 * is collected as a line naming the type, so one broken definition does not hide the others. The
 * standalone screen-model scope is dropped after the test.
 */
package ir.braranix.app.core.di

import ir.braranix.app.dropStandaloneScreenModelScope
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenViewModel
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenViewModel
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatArgs
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenViewModel
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.catalog.GameStatus
import ir.braranix.app.shared.users.MeResponse
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.ksp.generated.module

class AppModuleTest {

    @AfterTest
    fun dropScope() = dropStandaloneScreenModelScope()

    @Test
    fun everyDefinitionOfAppsModuleResolvesWithTheParametersItsScreenPasses() {
        // Uses an isolated Koin application, not the global context, so nothing started elsewhere
        // takes part.
        val koin = koinApplication { modules(AppModule().module) }.koin
        val game = GameDto("mench", "منچ", "", 2, 4, 10, GameStatus.AVAILABLE, "mench", false, false)
        val me = MeResponse("u1", "علی", "avatar_1", "tag1", "0912***6789", "2026-01-01")
        // Keyed by primary type. Any definition missing from this map is resolved with empty
        // parameters, so a new view model that takes arguments fails here until an entry is added.
        val runtimeParameters = mapOf(
            FirstTimeSetupScreenViewModel::class to parametersOf(me, "access", "refresh"),
            OtpEntryScreenViewModel::class to parametersOf("09123456789", 60),
            PrivateChatScreenViewModel::class to parametersOf(PrivateChatArgs("c1", "tag2", "u2", "رضا", "avatar_2")),
            CreateRoomScreenViewModel::class to parametersOf(game),
            OpenRoomsScreenViewModel::class to parametersOf(game),
            LobbyScreenViewModel::class to parametersOf("room-1"),
        )
        // distinct() is there because one definition can appear in the registry under more than
        // one key, and it should be resolved and reported only once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val failures = definitions.mapNotNull { definition ->
            runCatching {
                koin.get<Any>(definition.primaryType, definition.qualifier) {
                    runtimeParameters[definition.primaryType] ?: emptyParametersHolder()
                }
            }.exceptionOrNull()?.let { "${definition.primaryType.simpleName}: $it" }
        }
        // Comparing against an empty list makes a failing assertion print every failing type
        // together with its exception.
        assertEquals(emptyList(), failures)
        koin.close()
    }
}
