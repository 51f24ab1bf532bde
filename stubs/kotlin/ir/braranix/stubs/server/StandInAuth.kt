// Stand-in for the game server (not the real server): phone sign-in with the OTP code printed on
// this console in place of an SMS service, and rotating bearer tokens.
package ir.braranix.stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import ir.braranix.app.shared.auth.LogoutRequest
import ir.braranix.app.shared.auth.OtpRequestRequest
import ir.braranix.app.shared.auth.OtpRequestResponse
import ir.braranix.app.shared.auth.OtpVerifyRequest
import ir.braranix.app.shared.auth.OtpVerifyResponse
import ir.braranix.app.shared.auth.RefreshRequest
import ir.braranix.app.shared.auth.RefreshResponse
import ir.braranix.app.shared.validation.OtpCodeFormat

fun Route.authRoutes() {
    post("/auth/otp/request") {
        val body = call.receive<OtpRequestRequest>()
        val code = randomDigits(OtpCodeFormat.LENGTH)
        synchronized(State) { State.otps[body.phone] = code }
        println("[sms] code for ${body.phone}: $code")
        call.ok(OtpRequestResponse(resendAvailableInSeconds = 60, codeExpiresInSeconds = 300))
    }
    post("/auth/otp/verify") {
        val body = call.receive<OtpVerifyRequest>()
        val result = synchronized(State) {
            if (State.otps[body.phone] != OtpCodeFormat.normalize(body.code)) return@synchronized null
            State.otps.remove(body.phone)
            val existing = State.users.values.firstOrNull { it.phone == body.phone }
            val user = existing ?: User(newId("u"), body.phone, randomText(6)).also { State.users[it.id] = it }
            user to (existing == null)
        }
        if (result == null) {
            call.fail(HttpStatusCode.BadRequest, "auth.invalid_code", "کد وارد شده درست نیست.")
            return@post
        }
        val (user, isNew) = result
        val session = State.newSession(user.id)
        println("[auth] ${user.id} signed in on ${body.platform} ${body.appVersion}${if (isNew) " (new user)" else ""}")
        call.ok(OtpVerifyResponse(session.access, session.refresh, user.me(), isNew))
    }
    post("/auth/refresh") {
        val body = call.receive<RefreshRequest>()
        // The old pair is dropped, so a refresh token works once; a stale one gets 401.
        val old = synchronized(State) {
            State.sessions.firstOrNull { it.refresh == body.refreshToken }?.also { State.sessions.remove(it) }
        }
        if (old == null) {
            call.fail(HttpStatusCode.Unauthorized, "auth.invalid_refresh_token", "نشست منقضی شده است.")
            return@post
        }
        val session = State.newSession(old.userId)
        call.ok(RefreshResponse(session.access, session.refresh))
    }
    post("/auth/logout") {
        val body = call.receive<LogoutRequest>()
        synchronized(State) { State.sessions.removeAll { it.refresh == body.refreshToken } }
        call.ok(Unit)
    }
}
