// Stand-in for the app's generated REST client (swagger): model of a product page's rich text.
package io.swagger.client.model;

public class PdpRichTextResponseDto {
    private String richText;

    public String getRichText() {
        return richText;
    }
}
