/*
 * Pairs a nullable, mutable artist with its nullable, mutable album list.
 */
package ir.dalredex.app.data.model

class ArtistAlbums (var artist: Artist?, var albumList: List<Album>?)
