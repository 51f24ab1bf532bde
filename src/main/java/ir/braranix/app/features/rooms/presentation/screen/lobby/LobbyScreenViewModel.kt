/*
 * Runs the lobby of one room. On creation it fetches the user's own id and joins the room, each
 * with up to five spaced attempts, while two realtime streams keep the room state current and
 * raise the start countdown. UI events go through handleEvents to small handlers that change state
 * or emit navigation effects. A game is entered only through onCountdownFinished, which picks a
 * screen by the room's game id. It is reached from the countdown event or, when the join finds the
 * room already started, from enterRunningGameIfNeeded once both the self id and the room state are
 * loaded.
 */
package ir.braranix.app.features.rooms.presentation.screen.lobby

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.game.presentation.screen.basketball.BasketballGameScreen
import ir.braranix.app.features.game.presentation.screen.cuppong.CupPongGameScreen
import ir.braranix.app.features.game.presentation.screen.dotsandboxes.DotsAndBoxesGameScreen
import ir.braranix.app.features.game.presentation.screen.gamePlaceholder.GamePlaceholderScreen
import ir.braranix.app.features.game.presentation.screen.marpele.MarPeleGameScreen
import ir.braranix.app.features.game.presentation.screen.mench.MenchGameScreen
import ir.braranix.app.features.game.presentation.screen.razjangal.RazJangalGameScreen
import ir.braranix.app.features.mainshell.presentation.MainShell
import ir.braranix.app.features.messages.application.usecase.SendMessageUseCase
import ir.braranix.app.features.messages.application.usecase.StartConversationUseCase
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.RoomActionErrorException
import ir.braranix.app.features.rooms.application.usecase.StartRoomUseCase
import ir.braranix.app.platform.InviteLinks
import ir.braranix.app.platform.shareText
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.rooms.RoomStatus
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

/**
 * مدیریت لابی روم:
 *  - join کردن به اتاق با retry (در init)
 *  - به‌روزرسانی state با هر وضعیت جدیدی که سرور برای اتاق می‌فرستد
 *  - start
 *  - leave هنگام خروج
 *
 * @param roomId شناسهٔ اتاق، تزریق‌شده با Koin
 */
@Factory
class LobbyScreenViewModel(
    private val realtimeClient: RealtimeClient,
    private val joinRoomUseCase: JoinRoomUseCase,
    private val leaveRoomUseCase: LeaveRoomUseCase,
    private val startRoomUseCase: StartRoomUseCase,
    private val getMeUseCase: GetMeUseCase,
    private val getFriendsUseCase: GetFriendsUseCase,
    private val startConversationUseCase: StartConversationUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    @InjectedParam roomId: String
) : BaseViewModel<LobbyContract.State, LobbyContract.Event, LobbyContract.Effect>(
    LobbyContract.State(roomId = roomId)
) {

    // true = اتاق هنگام join از قبل شروع شده بود
    private var resumeRunningGame = false
    /**
     * Guards the resume path so the game screen is pushed at most once. Both loadSelf and joinRoom
     * call enterRunningGameIfNeeded, and whichever finishes second supplies the missing data.
     */
    private var enteredGame = false

    /**
     * Each call launches its own coroutine, so all four run at once and may finish in any order.
     * That is why entering a running game is checked from both loadSelf and joinRoom.
     */
    init {
        loadSelf()
        joinRoom()
        observeRoomState()
        observeRoomStarted()
    }

    override fun handleEvents(event: LobbyContract.Event) {
        when (event) {
            LobbyContract.Event.OnExitClicked -> setState { copy(showExitConfirm = true) }
            LobbyContract.Event.OnExitDismissed -> setState { copy(showExitConfirm = false) }
            LobbyContract.Event.OnExitConfirmed -> exitRoom()
            // Only the confirmation snackbar is set here; no copying is done in this ViewModel.
            LobbyContract.Event.OnCopyCodeClicked ->
                setState { copy(snackbarMessage = "کپی شد") }
            LobbyContract.Event.OnShareClicked -> openShare()
            LobbyContract.Event.OnShareDismissed -> setState { copy(showShare = false) }
            // The sheet is closed before the link is handed to the platform share, so it does not
            // stay open behind the share dialog.
            LobbyContract.Event.OnShareExternalClicked -> {
                setState { copy(showShare = false) }
                shareInvite()
            }
            is LobbyContract.Event.OnSendInviteToFriend -> sendInviteToFriend(event.friend)
            LobbyContract.Event.OnStartClicked -> startRoom()
            LobbyContract.Event.OnCountdownFinished -> onCountdownFinished()
            LobbyContract.Event.OnSnackbarShown -> setState { copy(snackbarMessage = null) }
        }
    }

    /** sheet اشتراک‌گذاری را باز می‌کند و در صورت نیاز لیست دوستان را می‌گیرد. */
    private fun openShare() {
        // A missing room state and an empty code are treated alike, so sharing before the join or
        // the first realtime update only shows a snackbar.
        val code = state.value.roomState?.room?.code.orEmpty()
        if (code.isEmpty()) {
            setState { copy(snackbarMessage = "اتاق هنوز بارگذاری نشده") }
            return
        }
        setState { copy(showShare = true) }
        // Null means the friends list was never fetched, so it is loaded once per ViewModel. A
        // failed fetch stores an empty list, so reopening the sheet does not retry it.
        if (state.value.friends == null) {
            screenModelScope.launch {
                val friends = (getFriendsUseCase.friends() as? ApiResult.Success)?.data.orEmpty()
                setState { copy(friends = friends) }
            }
        }
    }

    /** لینک دعوت اتاق را در گفتگوی خصوصی برای یک دوست می‌فرستد. */
    private fun sendInviteToFriend(friend: FriendDto) {
        val code = state.value.roomState?.room?.code.orEmpty()
        if (code.isEmpty()) return
        // A friend whose invite is in flight or already sent is ignored, so repeated taps send at
        // most one message per friend.
        if (friend.userId in state.value.sendingTo || friend.userId in state.value.sentTo) return
        setState { copy(sendingTo = sendingTo + friend.userId) }
        screenModelScope.launch {
            // message is null on success and otherwise holds the text to show. A failed
            // conversation start never calls send.
            val message = when (
                val conv = startConversationUseCase.execute(null, friend.userId)
            ) {
                is ApiResult.Success -> sendMessageUseCase.send(conv.data.id, InviteLinks.build(code))
                else -> "ارسال نشد، دوباره تلاش کن"
            }
            // The friend always leaves sendingTo. A null message moves them to sentTo and keeps
            // the current snackbar; any text replaces the snackbar and leaves them free to be
            // invited again.
            setState {
                copy(
                    sendingTo = sendingTo - friend.userId,
                    sentTo = if (message == null) sentTo + friend.userId else sentTo,
                    snackbarMessage = message ?: snackbarMessage,
                )
            }
        }
    }

    /**
     * Reached only after the share sheet is closed; the code is checked again so an empty link is
     * never shared.
     */
    private fun shareInvite() {
        val code = state.value.roomState?.room?.code.orEmpty()
        if (code.isEmpty()) {
            setState { copy(snackbarMessage = "اتاق هنوز بارگذاری نشده") }
            return
        }
        shareText(InviteLinks.build(code))
    }

    /** شناسهٔ خود کاربر را با retry می‌گیرد. */
    private fun loadSelf() {
        screenModelScope.launch {
            // Up to five attempts, waiting 1, 2, 3, 4 and then 5 seconds after each failure. After
            // five failures selfUserId stays null, so onCountdownFinished can only choose the
            // placeholder screen.
            repeat(5) { attempt ->
                val me = (getMeUseCase.execute() as? ApiResult.Success)?.data
                if (me != null) {
                    setState { copy(selfUserId = me.id) }
                    // Covers the case where joinRoom already found a started room but the user id
                    // arrived later.
                    enterRunningGameIfNeeded()
                    return@launch
                }
                delay(1000L * (attempt + 1))
            }
        }
    }

    /** join با retry. */
    private fun joinRoom() {
        screenModelScope.launch {
            // Same retry spacing as loadSelf. Only the fifth failure shows an error, using the
            // exception message or a fallback naming its class.
            repeat(5) { attempt ->
                val result = joinRoomUseCase.execute(state.value.roomId)
                var done = false
                result.onSuccess {
                    setState { copy(roomState = it) }
                    // اتاق از قبل در حال اجراست → وارد بازی شو
                    if (it.room.status == RoomStatus.STARTED) {
                        resumeRunningGame = true
                        enterRunningGameIfNeeded()
                    }
                    done = true
                }
                result.exceptionOrNull()?.let { error ->
                    // اتاق دیگر وجود ندارد → بازگشت به صفحهٔ اصلی
                    if (error is RoomActionErrorException && error.error.code == "ROOM_NOT_FOUND") {
                        setEffect { LobbyContract.Effect.Common(CommonEffect.Navigation.ReplaceAll(MainShell())) }
                        done = true
                    } else if (attempt == 4) {
                        setState {
                            copy(
                                snackbarMessage = error.message
                                    ?: "خطا در ورود به اتاق (${error::class.simpleName})"
                            )
                        }
                    }
                }
                // Retrying also stops when the realtime stream has already filled roomState, even
                // if this join attempt failed.
                if (done || state.value.roomState != null) return@launch
                delay(1000L * (attempt + 1))
            }
        }
    }

    /**
     * Each pushed state replaces roomState whole. This runs alongside joinRoom, so whichever
     * writes last wins.
     */
    private fun observeRoomState() {
        screenModelScope.launch {
            realtimeClient.roomState(state.value.roomId).collect { newState ->
                setState { copy(roomState = newState) }
            }
        }
    }

    /**
     * An emission only shows the countdown; navigation waits until the UI sends
     * OnCountdownFinished.
     */
    private fun observeRoomStarted() {
        screenModelScope.launch {
            realtimeClient.roomStarted(state.value.roomId).collect {
                setState { copy(showStartCountdown = true) }
            }
        }
    }

    private fun startRoom() {
        screenModelScope.launch {
            // Success changes nothing here; in this class the countdown is raised only by the
            // roomStarted stream.
            startRoomUseCase.execute(state.value.roomId).onFailure { error ->
                setState { copy(snackbarMessage = error.message ?: "خطا در شروع بازی") }
            }
        }
    }

    private fun exitRoom() {
        // The id is read before the pop effect, so the leave call does not depend on state after
        // navigation.
        val roomId = state.value.roomId
        setState { copy(showExitConfirm = false) }
        setEffect { LobbyContract.Effect.Common(CommonEffect.Navigation.Pop) }
        // leave با NonCancellable تا با ترک صفحه کنسل نشود
        screenModelScope.launch(NonCancellable) {
            leaveRoomUseCase.execute(roomId)
        }
    }

    /** اگر اتاق از قبل شروع شده و اطلاعات لازم آماده است، یک بار وارد بازی می‌شود. */
    private fun enterRunningGameIfNeeded() {
        // All four must hold. For example, if the join returns a STARTED room while selfUserId is
        // still null, nothing happens until loadSelf succeeds and calls this again.
        if (
            resumeRunningGame &&
            !enteredGame &&
            state.value.selfUserId != null &&
            state.value.roomState != null
        ) {
            enteredGame = true
            onCountdownFinished()
        }
    }

    /**
     * Snapshots state once so every branch uses the same roomState and selfUserId.
     */
    private fun onCountdownFinished() {
        val current = state.value
        val roomId = current.roomId
        val roomState = current.roomState
        val selfUserId = current.selfUserId
        // Each named game needs both a matching gameId and a non-null selfUserId; otherwise the
        // placeholder gets the players' display names. For example, gameId "mench_6" with self id
        // "u1" opens MenchGameScreen.online(6, ...), while the same id with a null self id opens
        // the placeholder. In the Mench branch the !! cannot fail, because a null gameId is never
        // in MENCH_ARMS.
        val screen: BaseSimpleScreen = when {
            roomState?.room?.gameId == RAZ_JANGAL_GAME_ID && selfUserId != null ->
                RazJangalGameScreen(roomId, roomState.players, selfUserId)
            (roomState?.room?.gameId) in MENCH_ARMS && selfUserId != null ->
                MenchGameScreen.online(
                    MENCH_ARMS.getValue(roomState!!.room.gameId),
                    roomId,
                    roomState.players,
                    selfUserId,
                )
            roomState?.room?.gameId == MAR_O_PELE_GAME_ID && selfUserId != null ->
                MarPeleGameScreen.online(
                    roomId,
                    roomState.players,
                    selfUserId,
                )
            roomState?.room?.gameId == CUP_PONG_GAME_ID && selfUserId != null ->
                CupPongGameScreen.online(
                    roomId,
                    roomState.players,
                    selfUserId,
                )
            roomState?.room?.gameId == DOTS_AND_BOXES_GAME_ID && selfUserId != null ->
                DotsAndBoxesGameScreen.online(
                    roomId,
                    roomState.players,
                    selfUserId,
                )
            roomState?.room?.gameId == BASKETBALL_GAME_ID && selfUserId != null ->
                BasketballGameScreen.online(
                    roomId,
                    roomState.players,
                    selfUserId,
                )
            else -> GamePlaceholderScreen(roomId, roomState?.players.orEmpty().map { it.displayName })
        }
        // This is reached both from the UI countdown event and from the resume path, so it must
        // not depend on showStartCountdown. The countdown is closed so that a return to the lobby
        // does not count down and open the game again.
        setState { copy(showStartCountdown = false) }
        // Push leaves the lobby under the game screen instead of replacing it.
        setEffect { LobbyContract.Effect.Common(CommonEffect.Navigation.Push(screen)) }
    }

    /**
     * These ids are compared with room.gameId in onCountdownFinished. Any id not listed here, and
     * not a MENCH_ARMS key, falls through to GamePlaceholderScreen.
     */
    private companion object {
        const val RAZ_JANGAL_GAME_ID = "raz_jangal"
        const val MAR_O_PELE_GAME_ID = "mar_o_pele"
        const val CUP_PONG_GAME_ID = "cup_pong"
        const val BASKETBALL_GAME_ID = "basketball"
        const val DOTS_AND_BOXES_GAME_ID = "dots_and_boxes"
        // game_id → عدد ارسالی به صفحهٔ مِنچ
        val MENCH_ARMS = mapOf("mench" to 4, "mench_6" to 6)
    }
}
