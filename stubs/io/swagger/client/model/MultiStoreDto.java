// Stand-in for the app's generated REST client (swagger): model of one store of a multi-store app.
package io.swagger.client.model;

public class MultiStoreDto {
    private Long id;
    private String name;
    private String url;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
