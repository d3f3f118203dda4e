package unnamed;

import com.google.gson.annotations.SerializedName;

public class GuestCredential extends BaseResponse {
	
	@SerializedName("username")
	private String username;
	@SerializedName("password")
	private String password;
	@SerializedName("msg")
	private String message;

	public String getPassword(){
		return password;
	}

	public String getUsername(){
		return username;
	}

	/**
	 * The message comes from the JSON "msg" key and replaces the base class accessors.
	 */
	@Override
	public String getMessage(){
		return message;
	}

	@Override
	public void setMessage(String message){
		this.message =message;
	}
	
}
