package com.zallerix.liveme.model;

import java.io.Serializable;

/**
 * The user a chat, call or profile screen is about. It travels as the Intent extra "data" and is
 * not read from JSON.
 */
public class ChatParseData implements Serializable {

    public Integer usersId;
    public String name;
    public String image;

    public ChatParseData() {
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
