@file:JvmName("RecommendFragmentKt")

package com.melvitra.tehuichangandroid

/**
 * Top-level private values are visible only within this file.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
