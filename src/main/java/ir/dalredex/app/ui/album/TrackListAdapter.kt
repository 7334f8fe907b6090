/*
 * Shows one row per track, with a 1-based number and the track name. Clicking a row passes that
 * row's position to itemClickListener.
 */
package ir.dalredex.app.ui.album

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ir.mydiet.extensions.inflate

import ir.dalredex.app.R
import ir.dalredex.app.data.model.Track

class TrackListAdapter(val tracks: List<Track>, private val itemClickListener: (Int) -> Unit) : RecyclerView.Adapter<TrackListAdapter.TrackViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        return TrackViewHolder(parent.inflate(R.layout.album_list_item))
    }

    override fun getItemCount(): Int {
        return tracks.size
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        with(tracks[position]) {
            // Numbering is 1-based, so position 0 shows "1".
            holder.txtIndex.text = (position + 1).toString()
            holder.txtTitle.text = name
            // The click listener is reset on each bind, and the position it captures is the one
            // bound, which matches the index in tracks.
            holder.itemView.setOnClickListener { itemClickListener(position) }

        }
    }

    /**
     * Looks up the row's two text views once when the row is inflated, so binding does not search
     * the view tree again.
     */
    class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtTitle: TextView
        var txtIndex: TextView

        init {
            txtTitle = itemView.findViewById(R.id.txtTitle)
            txtIndex = itemView.findViewById(R.id.txtIndex)
        }
    }
}
