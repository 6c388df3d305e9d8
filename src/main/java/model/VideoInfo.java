package model;

/**
 * One row of a list: the item's kind, its id (a video, playlist or channel id), title,
 * description and thumbnail URL.
 */
public class VideoInfo {
    private String kind;
    /**
     * Despite its name, this holds whichever id the kind names: a video, playlist or channel id.
     */
    private String video_id;
    private String title;
    private String description;
    private String thumbnail;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
