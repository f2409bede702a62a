package chen.dong.entity;

/**
 * One product case: its name and the relative path of its small image.
 */
public class EntityProduct {

	/**
	 * Both fields stay null until their setters run; no constructor fills them.
	 */
	private String name;
	private String imgUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
