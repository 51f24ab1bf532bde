/*
 * Tests ProfileScreenViewModel over a ProfileRepositoryImpl whose handler keeps the server's
 * profile in me, and PATCH /me merges the decoded request into it unless patchReply forces an
 * answer. Events enter through handleEvents, and await waits up to 5 s for the first state that
 * matches. Dispatchers.Main is Unconfined around each test, so the view model's coroutines run at
 * once on the calling thread. api.calls proves which requests went out, in order.
 */
package ir.braranix.app.features.profile

import io.ktor.http.HttpStatusCode
import ir.braranix.app.features.FakeApi
import ir.braranix.app.features.decode
import ir.braranix.app.features.fail
import ir.braranix.app.features.ok
import ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase
import ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileContract.Event
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileContract.State
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenViewModel
import ir.braranix.app.shared.users.AvatarListResponse
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.app.shared.users.UpdateProfileRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

/** The account tab: own profile from /me, name edit under shared/validation's rules, avatar pick from /avatars. */
class ProfileScreenViewModelTest {
    private var me = MeResponse("u1", "مینا", "1", "mina#1", "0912***0000", "2026-01-01")
    /**
     * When set, every PATCH /me gets this reply and me stays as it was.
     */
    private var patchReply: Pair<HttpStatusCode, String>? = null
    /**
     * In the PATCH branch, a null field in the request keeps the current value, so saving a name
     * leaves avatarId alone and picking an avatar leaves the name.
     */
    private val api = FakeApi { call, body ->
        when (call) {
            "GET /me" -> ok(me)
            "GET /avatars" -> ok(AvatarListResponse(listOf("1", "2", "3")))
            "PATCH /me" -> patchReply ?: decode<UpdateProfileRequest>(body).let { req ->
                me = me.copy(displayName = req.displayName ?: me.displayName, avatarId = req.avatarId ?: me.avatarId)
                ok(me)
            }
            else -> fail(HttpStatusCode.NotFound, "not_found", call)
        }
    }

    /**
     * Each view model loads on creation: GET /me and GET /avatars are recorded before any event is
     * sent.
     */
    private fun viewModel() = ProfileRepositoryImpl(api.client).let {
        ProfileScreenViewModel(GetMeUseCase(it), GetAvatarsUseCase(it), UpdateMeUseCase(it))
    }

    /**
     * state.first skips states until the predicate holds, so earlier loading or saving states
     * don't fail the check.
     */
    private fun ProfileScreenViewModel.await(predicate: (State) -> Boolean) =
        runBlocking { withTimeout(5_000) { state.first(predicate) } }

    @BeforeTest fun main() = Dispatchers.setMain(Dispatchers.Unconfined)
    @AfterTest fun reset() = Dispatchers.resetMain()

    @Test
    fun `loads the profile and avatars, saves a new name and a picked avatar`() {
        val vm = viewModel()
        val loaded = vm.await { !it.isLoading }
        assertEquals("مینا", loaded.me?.displayName)
        assertEquals(listOf("1", "2", "3"), loaded.avatars)

        vm.handleEvents(Event.StartEditing)
        vm.handleEvents(Event.NameChanged("سارا رضایی"))
        vm.handleEvents(Event.SaveName)
        // Waits on both the new name and the end of saving, since the name alone could match
        // before isSaving clears.
        val named = vm.await { it.me?.displayName == "سارا رضایی" && !it.isSaving }
        assertFalse(named.isEditing)

        vm.handleEvents(Event.AvatarSelected("3"))
        vm.handleEvents(Event.SaveAvatar)
        // After the avatar save, pendingAvatarId is cleared.
        assertEquals(null, vm.await { it.me?.avatarId == "3" && !it.isSaving }.pendingAvatarId)
        // One PATCH per save, after the two loading calls.
        assertEquals(listOf("GET /me", "GET /avatars", "PATCH /me", "PATCH /me"), api.calls)
    }

    @Test
    fun `an invalid name shows its rule and sends nothing, Latin letters are dropped with a hint`() {
        val vm = viewModel()
        vm.await { !it.isLoading }
        vm.handleEvents(Event.StartEditing)
        vm.handleEvents(Event.NameChanged("abc"))
        // Typing "abc" leaves editedName as "" and the Latin-keyboard hint in loadError, without
        // waiting, because Unconfined runs the handling at once.
        assertEquals("" to "کیبوردت انگلیسیه! اسم باید فارسی باشه.", vm.state.value.let { it.editedName to it.loadError?.message })
        vm.handleEvents(Event.NameChanged("ع"))
        vm.handleEvents(Event.SaveName)
        // A one-letter name fails the minimum-length rule on save, and api.calls holds only the
        // loading calls, so nothing was sent.
        assertEquals("اسم باید حداقل ۳ کاراکتر باشد.", vm.state.value.loadError?.message)
        assertEquals(listOf("GET /me", "GET /avatars"), api.calls)
    }

    @Test
    fun `a refused save shows the server's message and ends saving`() {
        // Every PATCH now answers 409 with a server message.
        patchReply = fail(HttpStatusCode.Conflict, "name_taken", "این اسم گرفته شده")
        val vm = viewModel()
        vm.await { !it.isLoading }
        vm.handleEvents(Event.StartEditing)
        vm.handleEvents(Event.NameChanged("سارا"))
        vm.handleEvents(Event.SaveName)
        val failed = vm.await { it.loadError != null && !it.isSaving }
        assertEquals("این اسم گرفته شده", failed.loadError?.message)
        // The refused save leaves the loaded name in place.
        assertEquals("مینا", failed.me?.displayName)
    }
}
