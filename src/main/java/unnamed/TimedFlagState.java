package unnamed;

public class TimedFlagState extends ItemInfo {

    public long timestamp2;
    public boolean enabled=false;
    public boolean active=false;


    /**
     * Default  cstr
     */
    public TimedFlagState() {}

    public long getTimestamp2() {
        return timestamp2;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * True when a timestamp other than -1 or 0 is set.
     */
    public boolean hasTimestamp(){
        // Both -1 and 0 mean unset. A new instance has timestamp2 of 0, so it reports false until
        // a timestamp is set.
        return timestamp2!=-1 && timestamp2!=0;
    }

    //Setter

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTimestamp2(long ts){
        this.timestamp2=ts;
    }

}
