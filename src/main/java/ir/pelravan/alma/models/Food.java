/*
 * Plain data holder for a food: a name, a category id, calorie and protein figures in gram and
 * unit forms, a unit id and a favorite flag, filled through the full constructor or the setters.
 * FoodCategoryAdapter reads name and id from it.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "FOOD". */
public class Food {

    private Long id;
    private String name;
    /**
     * A primitive long, so every food carries some category value, 0 by default.
     */
    private long category_id;
    /**
     * Calorie and protein figures are ints, so any fractional part is lost before it is stored
     * here.
     */
    private int gram_calorie;
    private int gram_protein;
    /**
     * unit_id, unit_calorie and unit_protein form a second set of figures beside the gram_ ones.
     */
    private int unit_id;
    private int unit_calorie;
    private int unit_protein;
    /**
     * Defaults to false after the no-argument constructor, and the getter is named getFavorite
     * rather than isFavorite.
     */
    private boolean favorite;

    public Food() {
    }

    /**
     * Arguments follow field order, so the three unit_ ints come after the two gram_ ints and a
     * swap would go unnoticed by the compiler.
     */
    public Food(Long id, String name, long category_id, int gram_calorie, int gram_protein, int unit_id, int unit_calorie, int unit_protein, boolean favorite) {
        this.id = id;
        this.name = name;
        this.category_id = category_id;
        this.gram_calorie = gram_calorie;
        this.gram_protein = gram_protein;
        this.unit_id = unit_id;
        this.unit_calorie = unit_calorie;
        this.unit_protein = unit_protein;
        this.favorite = favorite;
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

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public int getGram_calorie() {
        return gram_calorie;
    }

    public void setGram_calorie(int gram_calorie) {
        this.gram_calorie = gram_calorie;
    }

    public int getGram_protein() {
        return gram_protein;
    }

    public void setGram_protein(int gram_protein) {
        this.gram_protein = gram_protein;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public int getUnit_calorie() {
        return unit_calorie;
    }

    public void setUnit_calorie(int unit_calorie) {
        this.unit_calorie = unit_calorie;
    }

    public int getUnit_protein() {
        return unit_protein;
    }

    public void setUnit_protein(int unit_protein) {
        this.unit_protein = unit_protein;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

}
