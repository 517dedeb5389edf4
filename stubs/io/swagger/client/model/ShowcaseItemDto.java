// Stand-in for the app's generated REST client (swagger): model of one item of the home showcase.
package io.swagger.client.model;

public class ShowcaseItemDto {
    private Long id;
    private String type;
    private String title;
    private String imageUrl;
    private String target;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTarget() {
        return target;
    }
}
