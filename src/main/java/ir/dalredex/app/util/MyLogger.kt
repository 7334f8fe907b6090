/*
 * Static helpers forward any non-null value to Timber at debug, info, warning or error priority,
 * first turning it into text with toString.
 */
package ir.dalredex.app.util

import timber.log.Timber

class MyLogger {

    companion object {
        fun d(message: Any) {
            Timber.d(message.toString())
        }

        fun i(message: Any) {
            Timber.i(message.toString())
        }

        fun w(message: Any) {
            Timber.w(message.toString())
        }

        fun e(message: Any) {
            Timber.e(message.toString())
        }

        /**
         * Logs at error priority, the same way e does.
         */
        fun ex(message: Any) {
            Timber.e(message.toString())
        }
    }
}
