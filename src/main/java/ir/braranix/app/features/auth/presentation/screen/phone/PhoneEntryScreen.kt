/*
 * Draws the phone-number entry form over layered gradient backgrounds, reading only phone,
 * formError and isLoading from the State it is given. User input leaves the screen solely as Event
 * values through onEventSent: each keystroke becomes PhoneChanged, and both the keyboard Done
 * action and the primary button send Submit. The "later" button is the one action that bypasses
 * events and pops navigation directly through controllers. The class ties BaseScreen's generic
 * contract together by resolving its handler from Koin and its view model through Voyager's Koin
 * integration.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppInlineError
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppTextActionButton
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.icon
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import org.jetbrains.compose.resources.painterResource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneEntryScreen :
    BaseScreen<PhoneEntryScreenContract.State, PhoneEntryScreenContract.Event, PhoneEntryScreenContract.Effect, PhoneEntryScreenViewModel>(),
    KoinComponent {

    /**
     * Keeps the lazy delegate out of serialized screen state; because by inject() resolves lazily,
     * the handler is looked up again from Koin on first access after the screen object is
     * restored.
     */
    @delegate:Transient
    override val handler: PhoneEntryScreenHandler by inject()

    /**
     * koinScreenModel binds the view model to this screen's lifetime, so recomposition gets the
     * same instance instead of a fresh one.
     */
    @Composable
    override fun viewModel(): PhoneEntryScreenViewModel =
        koinScreenModel<PhoneEntryScreenViewModel>()

    /**
     * Layers are stacked by the outer Box in declaration order: base gradient, radial glow, the
     * scrolling form, and finally the skip button drawn on top of everything.
     */
    @Composable
    override fun Content(
        state: PhoneEntryScreenContract.State,
        controllers: ScreenControllers,
    ) {
        // Fills the whole window, ignoring insets, so the gradient also shows behind system bars
        // and the keyboard area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(AppColors.backgroundGradientTop, AppColors.background, AppColors.backgroundGradientBottom),
                    ),
                ),
        ) {
            // Glow is centred on the top-left corner in pixels, not dp, with a 1400 px radius. It
            // fades from the 14% accent tint to transparent, so its visible reach depends on
            // screen density.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            listOf(AppColors.accent.copy(alpha = 0.14f), Color.Transparent),
                            center = Offset.Zero,
                            radius = 1400f,
                        ),
                    ),
            )

            // Insets are applied before measuring, so maxHeight below is the height left after
            // system bars and, while the keyboard is open, the IME. Opening the keyboard therefore
            // shrinks it.
            BoxWithConstraints(
                Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .imePadding(),
            ) {
                // Captured here because the scrolling column below measures its children with
                // unbounded height and can't supply the visible height itself.
                val minH = maxHeight
                // Inside verticalScroll the content height is unbounded, so fillMaxSize and
                // Arrangement.Center cannot centre anything on their own; the inner column's
                // minimum height does that work.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The 48 dp matches the outer 24 dp top plus 24 dp bottom padding. For
                    // example, a maxHeight of 800 dp gives a 752 dp minimum, which fills the
                    // visible area exactly, and CenterVertically then centres the three blocks.
                    // When content is taller than that, the column grows and the outer column
                    // scrolls. Width stops at 440 dp on wide screens.
                    Column(
                        Modifier
                            .widthIn(max = 440.dp)
                            .fillMaxWidth()
                            .heightIn(min = minH - 48.dp),
                        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Box stacks its children, so the 180 dp translucent circle sits
                            // behind and around the 104 dp icon as a halo.
                            Box(contentAlignment = Alignment.Center) {
                                Box(
                                    Modifier
                                        .size(180.dp)
                                        .background(
                                            Brush.radialGradient(
                                                listOf(AppColors.accent.copy(alpha = 0.35f), Color.Transparent),
                                            ),
                                            CircleShape,
                                        ),
                                )
                                // Shadow comes before clip and both use the same 28 dp shape; this
                                // way the accent-coloured shadow is drawn around the rounded
                                // outline while the image itself is cut to the rounded corners.
                                Image(
                                    painter = painterResource(Res.drawable.icon),
                                    contentDescription = "تیله",
                                    modifier = Modifier
                                        .size(104.dp)
                                        .shadow(
                                            elevation = 24.dp,
                                            shape = RoundedCornerShape(28.dp),
                                            ambientColor = AppColors.accent,
                                            spotColor = AppColors.accent,
                                        )
                                        .clip(RoundedCornerShape(28.dp)),
                                )
                            }
                            Text(
                                text = "تیله",
                                modifier = Modifier.padding(top = 4.dp),
                                color = AppColors.text,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.displayMedium,
                            )
                            Text(
                                text = "بازی‌های رومیزی آنلاین، با دوستات",
                                color = AppColors.textSecondary,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }

                        // Groups the heading, hint, field, error and button into one card,
                        // stretched to the width-capped column.
                        AppCard(Modifier.fillMaxWidth()) {
                            Text(
                                "شمارت رو وارد کن",
                                color = AppColors.text,
                                style = MaterialTheme.typography.titleMedium,
                            )
                            Text(
                                "به کد پیامکی برات می‌فرستیم با آن وارد شو.",
                                color = AppColors.textSecondary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                            ) {
                                // The field is fully controlled: it shows state.phone, and a
                                // keystroke reaches the screen only after PhoneChanged updates the
                                // state. isError follows formError, so field styling and the
                                // inline error below always appear together. The keyboard Done
                                // action sends the same Submit event as the button.
                                AppTextField(
                                    value = state.phone,
                                    onValueChange = { onEventSent(PhoneEntryScreenContract.Event.PhoneChanged(it)) },
                                    placeholder = "0912 345 6789",
                                    isError = state.formError != null,
                                    leadingIcon = @Composable {
                                        // This prefix is only a visual label inside the field; it
                                        // is never added to state.phone, which holds just what the
                                        // user types.
                                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                            Text(
                                                "۹۸+",
                                                color = AppColors.accent,
                                                fontWeight = FontWeight.Bold,
                                                style = MaterialTheme.typography.bodyMedium,
                                            )
                                        }
                                    },
                                    // Shown only once the number looks like a complete mobile number
                                    trailingIcon = if (state.phone.length == 11 && state.phone.startsWith("09")) {
                                        // For example, "09123456789" has 11 characters and starts
                                        // with "09", so the check mark shows. "0912345678" has
                                        // only 10 characters, and "98912345678" lacks the prefix,
                                        // so both pass null and no trailing icon is drawn.
                                        @Composable {
                                            Text(
                                                "✓",
                                                color = AppColors.accent,
                                                fontWeight = FontWeight.Bold,
                                                style = MaterialTheme.typography.bodyMedium,
                                            )
                                        }
                                    } else null,
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
                                    keyboardActions = KeyboardActions(
                                        onDone = { onEventSent(PhoneEntryScreenContract.Event.Submit) },
                                    ),
                                    ltr = true,
                                )
                                // Rendered only while formError is non-null. onEventSent is passed
                                // through, so any event the error component emits enters the same
                                // event stream as the field and button.
                                state.formError?.let { error ->
                                    AppInlineError(error, { e -> onEventSent(e) })
                                }
                            }
                            // The loading look comes straight from state.isLoading. The click
                            // sends Submit exactly as the keyboard Done action does.
                            AppPrimaryButton(
                                "دریافت کد",
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                                loading = state.isLoading,
                                onClick = { onEventSent(PhoneEntryScreenContract.Event.Submit) },
                            )
                        }

                        // Sits outside the card as the last of the spaced blocks, centred across
                        // the full capped width.
                        Text(
                            "با ادامه دادن، قوانین و حریم خصوصی تیله رو می‌پذیری.",
                            Modifier.fillMaxWidth(),
                            color = AppColors.textSecondary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }

            // Declared after the form, so it draws above it and stays fixed while the form
            // scrolls. It needs its own safeDrawingPadding because it lies outside the
            // inset-padded BoxWithConstraints. TopStart follows layout direction, so in a
            // right-to-left layout it sits at the top right.
            AppTextActionButton(
                "بعداً",
                Modifier
                    .align(Alignment.TopStart)
                    .safeDrawingPadding()
                    .padding(8.dp),
                onClick = { controllers.navigation.pop() },
            )
        }
    }
}
