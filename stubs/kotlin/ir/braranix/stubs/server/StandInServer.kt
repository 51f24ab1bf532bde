// Stand-in for the game server (not the real server): a plain in-memory Ktor server that answers
// the app's calls under /api/v1 and its two WebSockets. OTP codes are printed on this console in
// place of an SMS service. Start: mvn -B -q compile exec:java -Dexec.mainClass=ir.braranix.stubs.server.StandInServerKt
// Settings (system properties): standin.host, standin.port; standin.latestVersionCode=8 shows the
// update banner, standin.minVersionCode=8 the required-update dialog, standin.latestVersionName
// names that latest version (1.2.1 unless given); standin.disabledGames and
// standin.updateGames (comma-separated game ids) the other tile states; standin.accessTokenSeconds.
package ir.braranix.stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.response.header
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import ir.braranix.app.shared.appversion.AppVersionResponse
import ir.braranix.app.shared.catalog.CatalogResponse
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.catalog.GameStatus
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.devices.RegisterDeviceRequest
import ir.braranix.app.shared.devices.UnregisterDeviceRequest
import ir.braranix.app.shared.subscription.SubscriptionStatus
import ir.braranix.app.shared.subscription.VerifyPurchaseRequest
import ir.braranix.app.shared.users.AvatarListResponse
import ir.braranix.app.shared.users.UpdateProfileRequest
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/** Port 8082 on 127.0.0.1 unless the system properties standin.port / standin.host say otherwise. */
fun main() {
    val host = System.getProperty("standin.host", "127.0.0.1")
    val port = Integer.getInteger("standin.port", 8082)
    println("Game server stand-in on http://$host:$port/api/v1")
    embeddedServer(CIO, port = port, host = host) { standIn() }.start(wait = true)
}

/** The stand-in's plugins and routes, for the server above and for the tests' in-process host. */
fun Application.standIn() {
    install(ContentNegotiation) { json(json) }
    install(WebSockets)
    routing {
        route("/api/v1") {
            authRoutes()
            accountRoutes()
            socialRoutes()
            roomRoutes()
            socketRoutes()
        }
    }
}

suspend inline fun <reified T> ApplicationCall.ok(data: T) =
    respondText(json.encodeToString(ApiResponse.serializer(serializer<T>()), ApiResponse.Success(data)), ContentType.Application.Json)

suspend fun ApplicationCall.fail(status: HttpStatusCode, code: String, message: String, details: JsonElement? = null) {
    if (status == HttpStatusCode.Unauthorized) response.header(HttpHeaders.WWWAuthenticate, "Bearer realm=\"stand-in\"")
    respondText(
        json.encodeToString(ApiResponse.serializer(Unit.serializer()), ApiResponse.Error(code, message, details)),
        ContentType.Application.Json,
        status,
    )
}

/** The caller named by the bearer token, or null after answering 401. */
suspend fun ApplicationCall.caller(): User? {
    val token = request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.trim()
    return State.userByToken(token) ?: run { fail(HttpStatusCode.Unauthorized, "UNAUTHORIZED", "توکن نامعتبر است."); null }
}

private class CatalogEntry(val id: String, val name: String, val min: Int, val max: Int, val minutes: Int, val cover: String)

private val catalog = listOf(
    CatalogEntry("mench", "منچ", 2, 4, 20, "mench_cover"),
    CatalogEntry("mench_6", "منچ ۶ نفره", 2, 6, 25, "mench_cover"),
    CatalogEntry("mar_o_pele", "مار و پله", 2, 4, 15, "mar_o_pele_cover"),
    CatalogEntry("raz_jangal", "راز جنگل", 2, 6, 20, "raz_jangal_cover"),
    CatalogEntry("dots_and_boxes", "نقطه بازی", 2, 2, 10, "dots_and_boxes_cover"),
    CatalogEntry("othello", "اتللو", 2, 2, 15, "othello_cover"),
    CatalogEntry("cup_pong", "کاپ پنگ", 2, 2, 10, "cup_pong_cover"),
    CatalogEntry("basketball", "بسکتبال", 2, 2, 5, "basketball_cover"),
    CatalogEntry("titanic", "تایتانیک", 2, 4, 20, "titanic_cover_tile"),
    CatalogEntry("takhte", "تخته نرد", 2, 2, 20, "takhte_cover"),
    CatalogEntry("bowling", "بولینگ", 2, 4, 10, "bowling_cover"),
    CatalogEntry("darts", "دارت", 2, 4, 10, "darts_cover"),
)

/** The games a room can be made for, with their seat limits. */
val roomGames: Map<String, IntRange> = catalog.take(8).associate { it.id to it.min..it.max }

/** Comma-separated game ids from a system property. */
private fun idsProperty(name: String): Set<String> =
    System.getProperty(name, "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

private fun Route.accountRoutes() {
    get("/me") { call.caller()?.let { call.ok(it.me()) } }
    patch("/me") {
        val me = call.caller() ?: return@patch
        val body = call.receive<UpdateProfileRequest>()
        synchronized(State) {
            body.displayName?.let { me.displayName = it.trim() }
            body.avatarId?.let { me.avatarId = it }
        }
        call.ok(me.me())
    }
    get("/users/{tag}") {
        call.caller() ?: return@get
        val tag = call.parameters["tag"]!!
        val user = synchronized(State) { State.users.values.firstOrNull { it.tag.equals(tag.removePrefix("#"), ignoreCase = true) } }
        if (user == null) call.fail(HttpStatusCode.NotFound, "users.not_found", "کاربری با این تگ پیدا نشد.") else call.ok(user.profile())
    }
    get("/players/{id}") {
        call.caller() ?: return@get
        val user = synchronized(State) { State.users[call.parameters["id"]] }
        if (user == null) call.fail(HttpStatusCode.NotFound, "users.not_found", "بازیکن پیدا نشد.") else call.ok(user.profile())
    }
    get("/avatars") { call.ok(AvatarListResponse((1..11).map { it.toString() })) }
    get("/catalog") {
        // standin.disabledGames and standin.updateGames (comma-separated ids) show the other tile states.
        val disabled = idsProperty("standin.disabledGames")
        val update = idsProperty("standin.updateGames")
        val games = catalog.mapIndexed { index, g ->
            val status = when {
                g.id in disabled -> GameStatus.DISABLED
                index < 8 -> GameStatus.AVAILABLE
                else -> GameStatus.COMING_SOON
            }
            GameDto(g.id, g.name, "بازی ${g.name}", g.min, g.max, g.minutes, status, g.cover, false, g.id in update)
        }
        call.ok(CatalogResponse("1", games))
    }
    get("/app/version") {
        // standin.latestVersionCode above the app's 7 shows the update banner; standin.minVersionCode
        // above it shows the required-update dialog.
        val latest = Integer.getInteger("standin.latestVersionCode", 7)
        call.ok(
            AppVersionResponse(
                latestVersionCode = latest,
                latestVersionName = System.getProperty("standin.latestVersionName", "1.2.1"),
                minSupportedVersionCode = Integer.getInteger("standin.minVersionCode", 1),
                downloadUrl = "https://example.org/download",
            ),
        )
    }
    post("/devices") {
        val me = call.caller() ?: return@post
        val body = call.receive<RegisterDeviceRequest>()
        synchronized(State) { State.devices[body.token] = me.id }
        println("[devices] registered ${body.platform} token ${body.token} for ${me.id}")
        call.ok(Unit)
    }
    post("/devices/unregister") {
        val me = call.caller() ?: return@post
        val body = call.receive<UnregisterDeviceRequest>()
        synchronized(State) { State.devices.remove(body.token) }
        println("[devices] unregistered token ${body.token} of ${me.id}")
        call.ok(Unit)
    }
    // A billing stand-in: no purchase token is ever paid.
    get("/subscription") { call.caller()?.let { call.ok(SubscriptionStatus(active = false)) } }
    post("/subscription/verify") {
        val me = call.caller() ?: return@post
        val body = call.receive<VerifyPurchaseRequest>()
        println("[subscription] ${me.id} asked to verify a ${body.store} purchase: not paid")
        call.ok(SubscriptionStatus(active = false))
    }
}
