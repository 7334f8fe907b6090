/*
 * Declares OpenPlayerAction as a top-level compile-time string constant for an intent action name.
 */
package ir.dalredex.app.constants

const val OpenPlayerAction: String = "openplayer"
