/*
 * Holds one NOTE row: a nullable id, a user_id that is a primitive and so never null, and date and
 * text strings; it has only accessors and no logic.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "NOTE". */
public class Note {

    /**
     * Null until a key is assigned.
     */
    private Long id;
    private long user_id;
    private String date;
    private String text;

    public Note() {
    }

    public Note(Long id, long user_id, String date, String text) {
        this.id = id;
        this.user_id = user_id;
        this.date = date;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
