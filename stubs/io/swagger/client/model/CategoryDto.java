// Stand-in for the app's generated REST client (swagger): model of a category: its label and its collection id.
package io.swagger.client.model;

public class CategoryDto {
    private String label;
    private String collectionId;

    public String getLabel() {
        return label;
    }

    public String getCollectionId() {
        return collectionId;
    }
}
