/*
 * Immutable pair of a centre id and its name, both set once in the constructor.
 * DBManager.insertCentre stores it.
 */
package solrabex.com.vbar.models;

/**
 * One row of the centres table.
 */
public class centre_model {
    private String centre_id;
    private String cname;

    public centre_model(String centre_id, String cname) {
        this.centre_id = centre_id;
        this.cname = cname;
    }

    public String getCentre_id() {
        return centre_id;
    }

    public String getCname() {
        return cname;
    }
}
