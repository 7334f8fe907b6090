// Stand-in for the AudioStreamer library (not served here): called members only.
package dm.audiostreamer;

/**
 * One track of the list: its duration is in seconds, as text.
 */
public class MediaMetaData {
    private String mediaId;
    private String mediaUrl;
    private String mediaTitle;
    private String mediaArtist;
    private String mediaAlbum;
    private String mediaDuration;
    private String mediaArt;
    private int playState;

    public String getMediaId() { return mediaId; }

    public void setMediaId(String mediaId) { this.mediaId = mediaId; }

    public String getMediaUrl() { return mediaUrl; }

    public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }

    public String getMediaTitle() { return mediaTitle; }

    public void setMediaTitle(String mediaTitle) { this.mediaTitle = mediaTitle; }

    public String getMediaArtist() { return mediaArtist; }

    public void setMediaArtist(String mediaArtist) { this.mediaArtist = mediaArtist; }

    public String getMediaAlbum() { return mediaAlbum; }

    public void setMediaAlbum(String mediaAlbum) { this.mediaAlbum = mediaAlbum; }

    public String getMediaDuration() { return mediaDuration; }

    public void setMediaDuration(String mediaDuration) { this.mediaDuration = mediaDuration; }

    public String getMediaArt() { return mediaArt; }

    public void setMediaArt(String mediaArt) { this.mediaArt = mediaArt; }

    public int getPlayState() { return playState; }

    public void setPlayState(int playState) { this.playState = playState; }
}
