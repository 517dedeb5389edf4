// Stand-in for the app's generated REST client (swagger): model of one review sort order (key and title).
package io.swagger.client.model;

public class ReviewSortDto {
    private String key;
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
