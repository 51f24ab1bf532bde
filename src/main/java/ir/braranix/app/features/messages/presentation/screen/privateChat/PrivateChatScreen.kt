/*
 * Renders a one-to-one chat as a Compose screen: a header with the peer's status and an overflow
 * menu, a bottom-anchored message list, and an input bar that is swapped for a blocked or
 * subscription-locked bar. PrivateChatScreen gets its view model from Koin, keyed by the
 * constructor arguments. It reads PrivateChatContract.State and sends every user action back as a
 * PrivateChatContract.Event. Two LaunchedEffects watch the shared LazyListState: one auto-scrolls
 * when the newest message changes, and the other requests older pages when the user nears the
 * oldest rows. Dialog and menu open-flags stay in local remembered state and never reach the view
 * model.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.koin.koinScreenModel

import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.messages.presentation.formatLastSeen
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.safety.presentation.ReportDialog
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.friends.FriendshipStatus

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

import org.koin.compose.koinInject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Private chat screen.
 *
 * Layout (single column):
 *  1. [ChatHeader] — peer name + online/last-seen/typing line
 *  2. Expanded-weight reverse LazyColumn of chat rows (newest at the
 *    bottom)
 *  3. [ChatInputBar] — or a blocked / locked bar instead
 */
class PrivateChatScreen(
    private val conversationId: String? = null,
    private val peerTag: String? = null,
    private val peerUserId: String? = null,
    private val peerName: String = "",
    private val peerAvatarId: String = "1",
) : BaseScreen<PrivateChatContract.State, PrivateChatContract.Event, PrivateChatContract.Effect, PrivateChatScreenViewModel>(),
    KoinComponent {

    /**
     * The Koin lazy delegate's backing field is marked transient, so Java serialization of the
     * screen object skips it; only the constructor values are kept, and the handler is injected
     * again on access.
     */
    @delegate:Transient
    override val handler: PrivateChatScreenHandler by inject()

    /**
     * Resolves a view model scoped to this screen and hands it the constructor values as one
     * PrivateChatArgs through parametersOf. Any of conversationId, peerTag and peerUserId may be
     * null, so the view model must cope with whichever one identifies the chat.
     */
    @Composable
    override fun viewModel() = koinScreenModel<PrivateChatScreenViewModel> {
        parametersOf(
            PrivateChatArgs(
                conversationId = conversationId,
                peerTag = peerTag,
                peerUserId = peerUserId,
                peerName = peerName,
                peerAvatarId = peerAvatarId,
            ),
        )
    }

    /**
     * The body below draws its own centred spinner when state.isLoading is true.
     */
    override val showFullScreenLoading: Boolean = false

    @Composable
    override fun Content(state: PrivateChatContract.State, controllers: ScreenControllers) {
        // This one list state drives the auto-scroll effect, the pagination effect, the
        // scroll-to-latest button and the LazyColumn, so all four see the same positions.
        val listState = rememberLazyListState()
        // Click handlers are not coroutines, so the scroll button launches its animated scroll in
        // this composition-bound scope.
        val scope = rememberCoroutineScope()
        val subs: SubscriptionManager = koinInject()
        // A null status counts as not locked, so sending is allowed until a status arrives. Only a
        // non-null status with active == false shows LockedBar.
        val subStatus by subs.status.collectAsState()
        // Read-only Free tier.
        val locked = subStatus?.let { !it.active } ?: false
        // The clipboard is handed to each row's content builder below.
        val clipboard = LocalClipboardManager.current

        // ── Safety dialog open-state ────────────────────────────────
        var showBlockConfirm by remember { mutableStateOf(false) }
        // Both flags are plain remembered state. They reset if the screen leaves composition, and
        // the view model never sees them.
        var showReport by remember { mutableStateOf(false) }

        // Flatten [state.messages] into chat rows; [hasOlder] is passed
        // on to the row builder.
        val rows = remember(state.messages, state.hasOlder) {
            // The row list is rebuilt only when the messages list or the hasOlder flag changes,
            // not on every recomposition such as typing in the draft.
            buildChatRows(state.messages, state.hasOlder)
        }

        // Auto-scroll to bottom on new incoming / outgoing message —
        // but only when the user was already parked at the bottom.
        val newestMessage = state.messages.firstOrNull()
        // The effect restarts only when this key changes. A new first message triggers a scroll
        // check. Changes further down the list, such as an older page, do not move the first
        // message, so they never trigger one.
        val newestKey = newestMessage?.key
        LaunchedEffect(newestKey) {
            // An empty list has nothing to scroll to, and the LazyColumn is not shown then anyway.
            if (newestMessage == null) return@LaunchedEffect
            // Always snap to bottom on my own send; for peer-incoming
            // we want to auto-scroll only if the user is already close
            // (within ~3 rows of the bottom).
            if (newestMessage.fromMe) {
                // Scrolls only when the user is not already at index 0, which avoids a needless
                // animation.
                if (listState.firstVisibleItemIndex > 0) {
                    listState.animateScrollToItem(0)
                }
            } else if (listState.firstVisibleItemIndex <= 3) {
                // Example: firstVisibleItemIndex 2 scrolls down, but 5 stays put. At 5 the scroll
                // button also appears, because the button's threshold (> 3) is the complement of
                // this one (<= 3).
                listState.animateScrollToItem(0)
            }
        }

        // "Scroll to latest" FAB visibility — show when the user has
        // scrolled away from the bottom. In a reverseLayout LazyColumn,
        // item index 0 is always the newest message.
        val showScrollFab by remember {
            // derivedStateOf makes this read cause recomposition only when the boolean flips, not
            // on every change of the visible index during a scroll.
            derivedStateOf { listState.firstVisibleItemIndex > 3 }
        }

        // Trigger pagination when the user scrolls near the TOP (older
        // region). With [reverseLayout = true], top of the visible
        // viewport corresponds to the last items in the list — i.e.
        // the highest indices.
        LaunchedEffect(listState, state.hasOlder, state.isLoadingOlder) {
            // snapshotFlow re-reads layoutInfo on every layout change and emits the pair. The
            // effect keys include hasOlder and isLoadingOlder so the filter below, which reads
            // state captured at launch, restarts with their current values.
            snapshotFlow {
                // The count includes the "loading-older" spinner item whenever it is present.
                val total = listState.layoutInfo.totalItemsCount
                // When nothing is visible, lastVisible falls back to 0. The filter then passes
                // only if total is 3 or less.
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                // Example: total 50 and lastVisible 47 gives 47 >= 47, so LoadOlder is sent,
                // provided hasOlder is true and no load is running. distinctUntilChanged stops
                // repeat sends for an unchanged pair, and collectLatest drops a pending send if a
                // newer pair arrives.
                total to lastVisible
            }
                .distinctUntilChanged()
                .filter { (total, lastVisible) ->
                    total > 0 && lastVisible >= total - 3 && state.hasOlder && !state.isLoadingOlder
                }
                .collectLatest { onEventSent(PrivateChatContract.Event.LoadOlder) }
        }

        // Only the body box takes weight(1f), so the header and the bottom bar keep their natural
        // heights and the list fills the space between them.
        Column(modifier = Modifier.fillMaxSize()) {
            // ── Header strip ────────────────────────────────────────
            val headerSubtitle: String? = when {
                // The branches are checked in order: typing beats online, which beats last-seen. A
                // null subtitle hides the second header line entirely.
                state.peerTyping -> "در حال تایپ…"
                state.peerOnline -> "آنلاین"
                state.peerLastSeenAt != null -> formatLastSeen(state.peerLastSeenAt)
                else -> null
            }
            // Unblocking is sent straight to the view model, but blocking first opens the confirm
            // dialog. Friendship is passed as null while blocked, which removes the friend item
            // from the menu.
            ChatHeader(
                peerName = state.peerName,
                peerAvatarId = state.peerAvatarId,
                subtitle = headerSubtitle,
                online = state.peerOnline,
                highlightSubtitle = state.peerTyping || state.peerOnline,
                blocked = state.peerBlocked,
                onBlockToggle = {
                    if (state.peerBlocked) onEventSent(PrivateChatContract.Event.UnblockClicked)
                    else showBlockConfirm = true
                },
                onReportClick = { showReport = true },
                friendship = if (state.peerBlocked) null else state.friendship,
                onFriendClick = { onEventSent(PrivateChatContract.Event.FriendActionClicked) },
                onBackClick = { controllers.navigation.pop() },
                // Tapping the peer's avatar/name opens their profile.
                // Disabled when we don't know the peer uid.
                onProfileClick = state.peerUserId?.let { uid ->
                    { controllers.navigation.push(PlayerProfileScreen(uid)) }
                },
            )

            // ── Body ────────────────────────────────────────────────
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The branches are checked in order. A load error is shown only when not loading,
                // and the empty-chat text only when there is neither a load nor an error.
                when {
                    state.isLoading -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors.accent,
                    )
                    // Retry sends an event rather than reloading here, so the view model decides
                    // how to reload.
                    state.loadErrorMessage != null -> AppErrorView(
                        message = state.loadErrorMessage,
                        onRetry = { onEventSent(PrivateChatContract.Event.Retry) },
                        modifier = Modifier.align(Alignment.Center),
                    )
                    state.messages.isEmpty() -> Text(
                        text = "هنوز پیامی نیست. اولین پیام رو تو بفرست \uD83D\uDC4B",
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    else -> {
                        // With reverseLayout, index 0 is drawn at the bottom and scrolling up
                        // reaches higher indices, which is why both effects above use index 0 as
                        // "latest".
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                            state = listState,
                            reverseLayout = true,
                            contentPadding = PaddingValues(bottom = 8.dp),
                        ) {
                            // Stable row keys let LazyColumn keep the user's position when rows
                            // are added. Each item builds a PrivateChatItemContent with the whole
                            // row list and this screen, then invokes it with the item scope and
                            // its index.
                            itemsIndexed(rows, key = { _, row -> row.key }) { index, _ ->
                                PrivateChatItemContent(rows, this@PrivateChatScreen, clipboard).invoke(this, index)
                            }
                            // This item comes after all rows, so reverseLayout draws it at the
                            // very top, above the oldest message. It has a fixed key of its own.
                            if (state.isLoadingOlder) {
                                item(key = "loading-older") {
                                    // This is the fully qualified foundation Box. It behaves the
                                    // same as the imported Box.
                                    androidx.compose.foundation.layout.Box(
                                        modifier = Modifier.fillMaxWidth().padding(8.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.height(24.dp).width(24.dp),
                                            color = AppColors.textSecondary,
                                            strokeWidth = 2.dp,
                                        )
                                    }
                                }
                            }
                        }

                        // "Scroll to latest" FAB — appears when the user
                        // has scrolled far enough from the bottom.
                        if (showScrollFab) {
                            // The button sits in the body box's bottom-end corner, over the list,
                            // so it does not shift the list's layout.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(12.dp)
                                    .size(40.dp)
                                    .background(
                                        AppColors.surfaceVariant,
                                        androidx.compose.foundation.shape.CircleShape,
                                    )
                                    .clickable {
                                        scope.launch {
                                            // Returns to index 0, the newest row. Once there,
                                            // showScrollFab turns false and the button disappears.
                                            listState.animateScrollToItem(0)
                                        }
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                // The content description gives screen readers a label, since the
                                // button itself has no text.
                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowDown,
                                    contentDescription = "رفتن به آخرین پیام",
                                    tint = AppColors.text,
                                )
                            }
                        }
                    }
                }
            }

            // ── Input row / locked bar ──────────────────────────────
            if (state.peerBlocked) {
                // The bottom bars are chosen in order: a block beats the subscription lock, and
                // the input bar appears only when neither applies.
                BlockedBar(onUnblock = { onEventSent(PrivateChatContract.Event.UnblockClicked) })
            } else if (locked) {
                // The Buy button only asks SubscriptionManager to prompt for premium. The screen
                // unlocks when subs.status later reports an active subscription.
                LockedBar(onBuy = {
                    subs.promptPremium(
                        reason = "برای فرستادن پیام اشتراک لازم است. " +
                            "خواندن پیام‌ها رایگان است.",
                    )
                })
            } else {
                // The draft text lives in state.draft. Each keystroke or emoji goes out as
                // DraftChanged, and what is shown is whatever state the view model sends back.
                ChatInputBar(
                    value = state.draft,
                    onValueChange = { onEventSent(PrivateChatContract.Event.DraftChanged(it)) },
                    onSendClick = { onEventSent(PrivateChatContract.Event.SendClicked) },
                )
            }
        }

        // ── Safety dialogs ──────────────────────────────────────────
        if (showBlockConfirm) {
            // Confirming clears the flag before sending BlockClicked, so the dialog closes even if
            // the block request fails.
            AppConfirmDialog(
                title = "مسدود کردن ${state.peerName}؟",
                message = "دیگر نمی‌توانید به هم پیام بدهید. هر وقت خواستی می‌توانی " +
                    "مسدودیت را برداری.",
                confirmText = "مسدود کن",
                dismissText = "انصراف",
                onConfirm = {
                    showBlockConfirm = false
                    onEventSent(PrivateChatContract.Event.BlockClicked)
                },
                onDismiss = { showBlockConfirm = false },
            )
        }
        // The dialog stays composed only while showReport is true. Submitting or dismissing clears
        // the flag.
        if (showReport) {
            // The reason and details from the dialog go to the view model unchanged inside
            // ReportSubmitted.
            ReportDialog(
                displayName = state.peerName,
                onSubmit = { reason, details ->
                    showReport = false
                    onEventSent(PrivateChatContract.Event.ReportSubmitted(reason, details))
                },
                onDismiss = { showReport = false },
            )
        }
    }
}

/**
 * The list has 28 entries, so the 7-column picker grid shows them in exactly 4 rows.
 */
private val ChatEmojis = listOf(
    "😀", "😂", "🤣", "😊", "😍", "😎", "🤔", "😢",
    "😭", "😡", "😱", "🥳", "😴", "🙄",
    "👍", "👎", "👏", "🙏", "💪", "🔥", "❤\uFE0F", "💔",
    "🎉", "🎲", "🏆", "💰", "🌳", "👀"
)

/**
 * Draws the chat's top bar and calls back for every action instead of changing any state itself. A
 * null onProfileClick makes the avatar non-clickable, and a null friendship removes the friend
 * item from the menu. Only the menu's open flag is held locally.
 */
@Composable
internal fun ChatHeader(
    peerName: String,
    peerAvatarId: String,
    subtitle: String?,
    online: Boolean,
    highlightSubtitle: Boolean,
    blocked: Boolean,
    onBlockToggle: () -> Unit,
    onReportClick: () -> Unit,
    friendship: FriendshipStatus?,
    onFriendClick: () -> Unit,
    onBackClick: () -> Unit,
    onProfileClick: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // This pill button only invokes onBackClick. The screen passes a navigation pop.
        AppIconPillButton(
            icon = Res.drawable.fi_rr_arrow_right,
            onClick = onBackClick,
        )

        // Only the avatar gets the click modifier. The name text in the column beside it is not
        // clickable.
        val avatarModifier = if (onProfileClick != null) Modifier.clickable(onClick = onProfileClick) else Modifier
        AppAvatar(
            avatarId = peerAvatarId,
            modifier = avatarModifier,
            size = 40.dp,
            ringColor = ringColorFor(peerAvatarId),
            // Online indicator shown only while the peer is online
            badge = if (online) {
                {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(AppColors.success, CircleShape),
                    )
                }
            } else null,
        )
        // weight(1f) lets the name column take all leftover width, which pushes the menu button to
        // the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(peerName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = AppColors.text)
            if (subtitle != null) {
                Text(
                    subtitle,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (highlightSubtitle) AppColors.success else AppColors.textSecondary,
                )
            }
        }

        // Overflow menu: friendship, block and report actions
        var menuOpen by remember { mutableStateOf(false) }
        // Wrapping the button and the DropdownMenu in one Box anchors the menu to the button.
        Box {
            AppIconPillButton(
                icon = Icons.Default.MoreVert,
                onClick = { menuOpen = true },
            )
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // The when has no else branch, so it must name every FriendshipStatus value. The
                // label describes the action that onFriendClick will request for the current
                // status.
                if (friendship != null) {
                    DropdownMenuItem(
                        text = {
                            Text(
                                when (friendship) {
                                    FriendshipStatus.NONE -> "افزودن به دوستان"
                                    FriendshipStatus.REQUEST_SENT -> "لغو درخواست دوستی"
                                    FriendshipStatus.REQUEST_RECEIVED -> "قبول درخواست دوستی"
                                    FriendshipStatus.FRIENDS -> "حذف از دوستان"
                                }
                            )
                        },
                        onClick = { menuOpen = false; onFriendClick() },
                    )
                }
                // The label follows the blocked flag. The click always goes to onBlockToggle, and
                // the caller decides whether that means block or unblock.
                DropdownMenuItem(
                    text = { Text(if (blocked) "رفع مسدودیت" else "مسدود کردن") },
                    onClick = { menuOpen = false; onBlockToggle() },
                )
                // Each menu item closes the menu before calling its callback, so the menu is gone
                // when a dialog opens.
                DropdownMenuItem(
                    text = { Text("ثبت شکایت") },
                    onClick = { menuOpen = false; onReportClick() },
                )
            }
        }
    }
}

/**
 * Shows the draft field, an emoji toggle and a send button. It holds no text of its own: value
 * comes from the caller, and both typing and emoji taps report through onValueChange. The picker's
 * open flag is the only local state.
 */
@Composable
internal fun ChatInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSendClick: () -> Unit,
) {
    // The picker flag is remembered per composition. It is lost when this bar is replaced, for
    // example by BlockedBar.
    var showEmoji by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (showEmoji) {
            // The grid has a fixed height of 140 dp, so the picker does not grow with its content;
            // with 28 emojis in 7 columns it holds 4 rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(7),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppColors.surface)
                    .padding(4.dp),
            ) {
                // Example: value "hi" plus a tap on an emoji calls onValueChange with "hi"
                // followed by that emoji. The emoji is always added at the end, whatever the
                // cursor position.
                items(ChatEmojis) { emoji ->
                    // Tapping an emoji appends it to the current text
                    Text(
                        text = emoji,
                        fontSize = 22.sp,
                        modifier = Modifier
                            .clickable { onValueChange(value + emoji) }
                            .padding(4.dp),
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The keyboard's Send action and the send button both call the same onSendClick.
            AppTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                placeholder = "پیام فارسی بنویس...",
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { onSendClick() }),
            )
            // The face glyph toggles the picker. It shows the picker if hidden and hides it if
            // shown.
            Text(
                text = "😊",
                fontSize = 26.sp,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { showEmoji = !showEmoji }
                    .padding(6.dp),
            )
            // Circular accent-coloured send button. Its icon has no content description.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(AppColors.accent, CircleShape)
                    .clickable(onClick = onSendClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    tint = AppColors.background,
                )
            }
        }
    }
}

/**
 * Shown instead of the input bar while the subscription is inactive. Its only action, onBuy, goes
 * to the caller.
 */
@Composable
internal fun LockedBar(onBuy: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "فرستادن پیام نیاز به اشتراک دارد.",
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.textSecondary,
            modifier = Modifier.weight(1f),
        )
        AppSecondaryButton(text = "خرید اشتراک", onClick = onBuy)
    }
}

/**
 * Shown instead of the input bar while the peer is blocked. Its button calls the same unblock
 * action as the header menu's unblock item.
 */
@Composable
internal fun BlockedBar(onUnblock: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "این کاربر را مسدود کرده\u200Cای.",
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.textSecondary,
            modifier = Modifier.weight(1f),
        )
        AppSecondaryButton(text = "رفع مسدودیت", onClick = onUnblock)
    }
}
