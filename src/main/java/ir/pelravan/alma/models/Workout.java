/*
 * Holds one workout record: a nullable Long id, two strings, a long category and an int type. It
 * has only plain getters and setters and no session, so it has no lazy relations and no delete,
 * refresh or update calls of its own.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "WORKOUT". */
public class Workout {

    /**
     * Boxed Long so a record can exist with no id; with the no-argument constructor, category and
     * type start at 0.
     */
    private Long id;
    private String name;
    private String src;
    private long category;
    private int type;

    public Workout() {
    }

    public Workout(Long id, String name, String src, long category, int type) {
        this.id = id;
        this.name = name;
        this.src = src;
        this.category = category;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
