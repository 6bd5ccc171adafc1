/*
 * Holds one MEASURE row, a nullable id that stays null until inserted and a nullable name, read
 * and written by MeasureDao.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "MEASURE". */
public class Measure {

    private Long id;
    private String name;

    public Measure() {
    }

    public Measure(Long id, String name) {
        this.id = id;
        this.name = name;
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

}
