/*
 * Mutable record of one media track: name, start and end times, url and path, speed, progress,
 * status, type code and start offset. Fields are public and also reachable through plain getters
 * and setters that neither check nor convert values, so both routes see the same state.
 */
package unnamed;

public class MediaTrack {

    public String name;
    public long startTime;
    public long endTime;
    public String url;
    public String path;
    public double speed;
    public double progress;
    public int status;
    /**
     * Status and type are bare ints, and this class defines no constants for them.
     */
    public int type;
    public long startOffset;

    /**
     * All fields start at Java defaults: null strings, 0 for longs and ints, and 0.0 for speed and
     * progress.
     */
    public MediaTrack() {
    }

    public double getProgress() {
        return progress;
    }

    public String getName() {
        return this.name;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPath() {
        return this.path;
    }

    public double getSpeed() {
        return this.speed;
    }

    public int getType() {
        return this.type;
    }

    public int getStatus() {
        return this.status;
    }

    public long getStartOffset() {
        return this.startOffset;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setType(int type) {
        this.type = type;
    }
}
