/*
 * Holds the settings of one share action, such as title, description, link, image, platform,
 * target and source, as public fields with matching getters and setters, so code may read or write
 * either way and see the same values. Setters store what they are given, including null, with no
 * checks. String fields start null and the two booleans start false; type is the only field with a
 * non-default start value. The class holds no logic beyond plain storage.
 */
package unnamed;

public class ShareParams {
    public String title;
    public String name;
    public String imageUrl;
    public String description;
    public String linkUrl;
    public String channel;
    public String platform;
    public String tag;
    public String nickname;
    public String extra;
    public String key;
    /**
     * enabled and visible both read false until set through their setters or the fields.
     */
    public boolean enabled;
    public boolean visible;
    public String target;
    public String source;
    /**
     * type starts at 2, not 0, so a fresh instance reports 2 from getType until setType or a
     * direct write changes it; callers testing for an unset type must compare against 2.
     */
    public int type = 2;

    public String getTitle() {
        return title;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTarget() {
        return target;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTag() {
        return tag;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


}
