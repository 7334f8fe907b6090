/*
 * Shows a list of albums, each row with a title and a cover image, and reports a tapped row to the
 * caller through itemClickListener. The layout for every row is fixed by albumItemType when the
 * adapter is built. The caller passes the album list in the constructor, and addAlbums can extend
 * it in place. Each bind sets a new click handler, so a reused row reports the album it shows now.
 */
package ir.dalredex.app.ui.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ir.mydiet.extensions.inflate
import com.ir.mydiet.extensions.loadImageWithGlide

import ir.dalredex.app.R
import ir.dalredex.app.constants.AlbumItemType
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.util.MyLogger

class AlbumAdapter(var albums: List<Album>,
                   val albumItemType: AlbumItemType = AlbumItemType.SMALL,
                   val itemClickListener: (Album, ImageView) -> Unit) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        // viewType is ignored, so all rows of one adapter use the same layout; both layouts must
        // contain txtTitle and imgCover because the holder looks them up by id.
        val holder = when (albumItemType) {
            AlbumItemType.SMALL -> AlbumViewHolder(parent.inflate(R.layout.album_item_small_layout))
            AlbumItemType.BIG -> AlbumViewHolder(parent.inflate(R.layout.album_item_big_layout))
        }
        return holder
    }

    override fun getItemCount(): Int = albums.size
    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        // A failure while binding one row is logged instead of thrown, so one bad album does not
        // stop the rest of the list from drawing.
        try {
            holder.bind(albums[position], itemClickListener)
        } catch (e: Exception) {
            MyLogger.ex(e.localizedMessage)
        }
    }

    fun addAlbums(albumList: List<Album>) {
        // The old count is read before appending so the announced range starts after the existing
        // rows: with 5 albums and 3 new ones, positions 5 to 7 are inserted.
        val itemCount = itemCount
        (albums as MutableList<Album>).addAll(albumList)
        notifyItemRangeInserted(itemCount, albumList.size)
    }

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        val imgCover: ImageView = itemView.findViewById(R.id.imgCover)
        fun bind(album: Album, itemClickListener: (Album, ImageView) -> Unit) {
            txtTitle.text = album.name
            imgCover.loadImageWithGlide(context = itemView.context, image = album.primaryImage)
            itemView.setOnClickListener {
                itemClickListener(album, imgCover)
            }
        }
    }
}
