// Stand-in for the app's generated REST client (swagger): model of a category: b() is its label, c() its collection id.
package io.swagger.client.model;

public class CategoryDto {
    private String label;
    private String collectionId;

    public String b() {
        return label;
    }

    public String c() {
        return collectionId;
    }
}
