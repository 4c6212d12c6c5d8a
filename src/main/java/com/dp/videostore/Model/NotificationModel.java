/*
 * Read-only record of one stored notification, holding its id, title, message text and image
 * string, all fixed at construction.
 */
package com.dp.videostore.Model;

/*
 * Notification Modal class
 */

public class NotificationModel {

    /**
     * Unlike the other fields this one is package-private, though it is still exposed through
     * getId.
     */
    int id;
    private String title, message, img;

    public NotificationModel(int id, String title, String message, String img) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImg() {
        return img;
    }

    public int getId() {
        return id;
    }
}
