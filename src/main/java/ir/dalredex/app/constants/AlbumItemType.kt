/*
 * Enumerates two album item kinds, SMALL and BIG, with no extra data.
 */
package ir.dalredex.app.constants

enum class AlbumItemType{
    SMALL,BIG
}
