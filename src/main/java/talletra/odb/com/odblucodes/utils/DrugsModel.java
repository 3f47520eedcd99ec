/*
 * Plain holder pairing a drug's array of detail strings with a favorite flag.
 */
package talletra.odb.com.odblucodes.utils;

public class DrugsModel {

    private String[] drugDetails;
    /**
     * Boxed Boolean, so it stays null until setFavorited is called.
     */
    private Boolean favorited;

    public String[] getDrugDetails() {
        return drugDetails;
    }

    public void setDrugDetails(String[] drugDetails) {
        this.drugDetails = drugDetails;
    }

    public Boolean getFavorited() {
        return favorited;
    }

    public void setFavorited(Boolean favorited) {
        this.favorited = favorited;
    }
}
