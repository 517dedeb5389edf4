// Stand-in for the app's generated REST client (swagger): model of the preview app's properties: whether an update is forced.
package io.swagger.client.model;

public class PreviewApplicationPropertiesDTO {
    private Boolean forceUpdate;

    public PreviewApplicationPropertiesDTO(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public Boolean isForceUpdate() {
        return forceUpdate;
    }
}
