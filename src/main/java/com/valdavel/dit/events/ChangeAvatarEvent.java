/*
 * A plain event with four boolean flags saying which profile fields changed (nickname, avatar,
 * name, sex).
 */
package com.valdavel.dit.events;

import com.valdavel.basiclibrary.base.BaseEvent;

public class ChangeAvatarEvent extends BaseEvent {

	public ChangeAvatarEvent(){}
	
	/**
	 * Sets only the avatar flag, so the other three keep Java's default of false.
	 */
	public ChangeAvatarEvent(boolean changeAvatar){
		this.changeAvatar = changeAvatar;
	}
	
	boolean changeNickName;
	
	boolean changeAvatar;
	
	boolean changeName;
	
	boolean changeSex;
	
	public boolean isChangeNickName() {
		return changeNickName;
	}
	public void setChangeNickName(boolean changeNickName) {
		this.changeNickName = changeNickName;
	}
	public boolean isChangeAvatar() {
		return changeAvatar;
	}
	public void setChangeAvatar(boolean changeAvatar) {
		this.changeAvatar = changeAvatar;
	}

	public boolean isChangeName() {
		return changeName;
	}

	public void setChangeName(boolean changeName) {
		this.changeName = changeName;
	}

	public boolean isChangeSex() {
		return changeSex;
	}

	public void setChangeSex(boolean changeSex) {
		this.changeSex = changeSex;
	}
	
}
