/*
 * Groups four fixed string keys as companion values, readable without creating an instance.
 */
package ir.dalredex.app.constants

class Cache {
    companion object {
        val IMEI: String = "imei"
        val pusheId: String = "PusheId"
        val cellNumber: String = "CellNumber"
        val Exit: String = "Exit"
    }
}
