package unnamed;

import android.graphics.Bitmap;

public class AccountBookShareContent {
    /**
     * ID
     */
	public int id;
	public String title;
	public String subtitle;
	public String description;
	public String coverName;
	public Bitmap thumbnail;
	
	/**
	 * @return coverName
	 */
	public String getCoverName() {
		return coverName;
	}
	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}
	/**
	 * @return thumbnail
	 */
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param coverName the coverName to set
	 */
	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
}
