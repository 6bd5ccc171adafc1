/*
 * Holds one UPDATE_LOG row: a nullable Long id, a float version and a nullable type string, filled
 * and read by UpdateLogDao when it binds statements and reads cursors.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "UPDATE_LOG". */
public class UpdateLog {

    private Long id;
    private float version;
    private String type;

    public UpdateLog() {
    }

    public UpdateLog(Long id, float version, String type) {
        this.id = id;
        this.version = version;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
