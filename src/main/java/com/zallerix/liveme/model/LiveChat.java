/*
 * Mutable chat line for a live session, holding the sender, the text, an int type and an optional
 * gift URL.
 */
package com.zallerix.liveme.model;

public class LiveChat {
    public String usersId;
    public String username;
    public String message;
    public int type;
    public String giftUrl;

    /**
     * Short form leaves usersId and giftUrl null and type 0, so code that reads those fields must
     * handle the defaults.
     */
    public LiveChat(String username, String message) {
        this.username = username;
        this.message = message;
    }

    /**
     * Full form sets all five fields; nothing here checks that giftUrl is present for any type
     * value.
     */
    public LiveChat(String usersId, String username, String message, int type,String giftUrl) {
        this.usersId = usersId;
        this.username = username;
        this.message = message;
        this.type = type;
        this.giftUrl = giftUrl;
    }


        public String getGiftUrl() {
            return giftUrl;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns the raw int; this class attaches no meaning to its values.
         */
        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

        public void setMessage(String message) {
            this.message = message;
        }
    }
