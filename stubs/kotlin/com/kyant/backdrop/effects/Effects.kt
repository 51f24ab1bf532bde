// Stand-in for the com.kyant.backdrop library (not served for the JVM). Its effects need the
// library's shader renderer, which is not rebuilt here: the stand-in accepts them and draws the
// backdrop plain (isRenderEffectSupported() answers false, so the program takes its own fallback).
package com.kyant.backdrop.effects

import com.kyant.backdrop.BackdropEffectScope

@Suppress("UNUSED_PARAMETER")
fun BackdropEffectScope.blur(radius: Float) = Unit

@Suppress("UNUSED_PARAMETER")
fun BackdropEffectScope.lens(
    refractionHeight: Float,
    refractionAmount: Float,
    chromaticAberration: Boolean = false,
) = Unit

fun BackdropEffectScope.vibrancy() = Unit
