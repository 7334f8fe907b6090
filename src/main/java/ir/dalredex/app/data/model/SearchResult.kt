/*
 * Data class holding a query, an album count and a nullable album list, compared on all three.
 */
package ir.dalredex.app.data.model

data class SearchResult(var query:String?,var numberOfAlbum: Int,var albumList: List<Album>?)
