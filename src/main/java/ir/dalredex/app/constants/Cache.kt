package ir.dalredex.app.constants

class Cache {
    /**
     * These are key names, so changing a string's text changes the key itself.
     */
    companion object {
        val IMEI: String = "imei"
        val PusheId: String = "PusheId"
        val CellNumber: String = "CellNumber"
        val Exit: String = "Exit"
    }
}
