/*
 * Exposes three fixed companion values: otpLength of 4, the campain string, and debug set to
 * false.
 */
package ir.dalredex.app.constants

class Constants {
    companion object {
        val otpLength: Int = 4
        val campain: String = "e4"
        val debug: Boolean = false
    }
}
