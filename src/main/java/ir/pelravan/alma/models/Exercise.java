/*
 * Plain entity for one EXERCISE row, which ExerciseDao writes and reads column by column. id stays
 * null until insert, when the DAO sets it to the SQLite row id.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "EXERCISE". */
public class Exercise {

    private Long id;
    private String name;
    /**
     * Mapped to REAL NOT NULL, so it has no null state and is 0 after the no-argument constructor.
     */
    private float met;
    /**
     * ExerciseDao matches this value to build ExerciseCategory.getExercises.
     */
    private long category_id;

    public Exercise() {
    }

    public Exercise(Long id, String name, float met, long category_id) {
        this.id = id;
        this.name = name;
        this.met = met;
        this.category_id = category_id;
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

    public float getMet() {
        return met;
    }

    public void setMet(float met) {
        this.met = met;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

}
